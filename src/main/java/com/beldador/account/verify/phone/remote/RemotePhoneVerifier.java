/*
 * Sends the phone operations to AccountApi through ApiClient and translates each ResultCallback
 * into the matching PhoneVerifier callback. Each subscription's Disposable is registered with the
 * inherited DisposableManager. init calls clearDisposables on those registrations and drops the
 * singleton, so a later getInstance returns a new object.
 */
package com.beldador.account.verify.phone.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.account.AccountApi;
import com.beldador.account.verify.phone.PhoneVerifier;
import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.VerifyPhoneRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.http.ApiClient.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * Remote 手机验证
 */
public class RemotePhoneVerifier extends DisposableManager implements PhoneVerifier {

    private static RemotePhoneVerifier instance;

    private RemotePhoneVerifier() {
    }

    public static RemotePhoneVerifier getInstance() {
        if (instance == null) {
            instance = new RemotePhoneVerifier();
        }
        return instance;
    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback) {

        // A service for AccountApi is created on every call. The response payload is typed Object
        // and is not read, because only success or failure is reported.
        Observable<BaseResponseDTO<Object>> call = ApiClient.createService(AccountApi.class).getAuthCodeByType(request);
        ApiClient.subscribe(call, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // The error code is discarded; only the message reaches the caller.
                callback.onError(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable with the inherited manager ties this request to the
                // clearDisposables call in init.
                addDisposable(d);
            }
        });

    }

    @Override
    public void verifyPhone(VerifyPhoneRequestDTO request, VerifyPhoneCallback callback) {

        // The verify request is sent through AccountApi's removePhone call.
        Observable<BaseResponseDTO<Object>> call = ApiClient.createService(AccountApi.class).removePhone(request);
        ApiClient.subscribe(call, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Same registration as in obtainAuthCode, so init also covers this request.
                addDisposable(d);
            }
        });

    }

    @Override
    public void bindPhone(BindPhoneRequestDTO request, BindPhoneCallback callback) {

        Observable<BaseResponseDTO<UserInfo>> call = ApiClient.createService(AccountApi.class).bindPhone(request);
        ApiClient.subscribe(call, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // The returned UserInfo is not passed on; callers learn only that binding
                // succeeded.
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });

    }

    @Override
    public void init() {
        // Disposables are cleared before the instance is dropped, so requests registered by this
        // object are handed to clearDisposables before a new verifier can replace it.
        clearDisposables();
        instance = null;
    }

    @Override
    public LiveData<String> phoneNumber() {
        // Returns null; the proxy never calls this and reads the number from the local verifier
        // instead.
        return null;
    }
}
