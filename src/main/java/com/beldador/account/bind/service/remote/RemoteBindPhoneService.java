/*
 * Sends the auth-code and bind-phone requests through ApiClient and AccountApi and turns the
 * results into BindPhoneService callbacks. Each subscription's Disposable is registered with the
 * inherited DisposableManager. This lets init cancel every pending request before it drops the
 * lazily created singleton.
 */
package com.beldador.account.bind.service.remote;

import com.beldador.account.AccountApi;
import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.http.ApiClient;

import io.reactivex.disposables.Disposable;

public class RemoteBindPhoneService extends DisposableManager implements RemoteBindPhoneServiceBase {

    private static RemoteBindPhoneService instance;

    public static RemoteBindPhoneService getInstance() {
        if (instance == null) {
            instance = new RemoteBindPhoneService();
        }
        return instance;
    }

    private RemoteBindPhoneService() {
    }

    @Override
    public void requestAuthCode(ObtainAuthCodeRequestDTO requestDTO, AuthCodeCallback callback) {

        ApiClient.subscribe(ApiClient.createService(AccountApi.class).getAuthCode(requestDTO), new ApiClient.ResultCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String error) {
                // The failure code is dropped; only the message reaches the caller.
                callback.onError(error);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO requestDTO, BindPhoneCallback callback) {
        ApiClient.subscribe(ApiClient.createService(AccountApi.class).bindPhone(requestDTO), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The phone and id come from the user record the server returns, not from the
                // request, so the cache stores what the server reports.
                callback.onSuccess(userInfo.getPhone(),userInfo.getId());
            }

            @Override
            public void onFailure(String code, String error) {
                callback.onError(error);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void init() {
        // Disposing first means that callbacks from requests still in flight no longer fire after
        // the reset.
        clearDisposables();
        instance = null;
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO requestDTO, BindResultCallback callback) {
    }

    @Override
    public void cachePhone(String mobile,String id) {
    }
}
