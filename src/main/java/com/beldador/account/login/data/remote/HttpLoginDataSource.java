/*
 * Sends login and auth-code requests through ApiClient to the AccountApi service and turns
 * ApiClient's result callbacks into LoginDataSource callbacks. Every request's Disposable is
 * registered with the DisposableManager base class. init clears them all and drops the singleton,
 * so requests still running stop delivering results.
 */
package com.beldador.account.login.data.remote;

import com.beldador.account.AccountApi;
import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.response.LoginResponseDTO;
import com.beldador.http.ApiClient;

import io.reactivex.disposables.Disposable;

public class HttpLoginDataSource extends DisposableManager implements RemoteLoginDataSource {

    private static HttpLoginDataSource instance;

    private HttpLoginDataSource() {

    }

    public static HttpLoginDataSource getInstance() {
        if (instance == null) {
            instance = new HttpLoginDataSource();
        }
        return instance;
    }


    @Override
    public void login(LoginRequestDTO loginRequestDTO, final LoginCallback callback) {
        // The LoginResponseDTO is passed to the caller unchanged; LoginRepository reads the user
        // and result code from it.
        ApiClient.subscribe(ApiClient.createService(AccountApi.class).login(loginRequestDTO), new ApiClient.ResultCallback<LoginResponseDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(LoginResponseDTO loginResponseDTO) {
                callback.onSuccess(loginResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message reaches the caller; the failure code is dropped.
                callback.onError(msg);
            }
        });
    }


    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO obtainAuthCodeRequest, final AuthCodeCallback callback) {
        // The response body is typed Object and ignored, so any success means the code was sent.
        ApiClient.subscribe(ApiClient.createService(AccountApi.class).getAuthCode(obtainAuthCodeRequest), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {

    }

    /**
     * Clears the registered request subscriptions first, then lets getInstance build a new source
     * next time.
     */
    @Override
    public void init() {
        clearDisposables();
        instance = null;
    }
}
