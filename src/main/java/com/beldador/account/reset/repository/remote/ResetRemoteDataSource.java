/*
 * Performs the password-reset and auth-code requests over HTTP through ApiClient and the
 * AccountApi service, and turns each result into the repository callbacks. Every subscription's
 * Disposable is handed to the inherited DisposableManager, and init clears them and drops the
 * singleton.
 */
package com.beldador.account.reset.repository.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.account.AccountApi;
import com.beldador.common.base.DisposableManager;
import com.beldador.account.reset.repository.ResetRepository;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;
import com.beldador.http.ApiClient;

import io.reactivex.disposables.Disposable;

public class ResetRemoteDataSource extends DisposableManager implements ResetRepository {

    private static ResetRemoteDataSource instance;

    private ResetRemoteDataSource() {

    }

    public static ResetRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new ResetRemoteDataSource();
        }
        return instance;
    }

    @Override
    public void resetPassword(ResetPasswordRequestDTO request, ResetPasswordCallback callback) {
        // A new service proxy is created for each request. The success body is discarded because
        // the callback takes no value.
        ApiClient.subscribe(ApiClient.createService(AccountApi.class).resetPassword(request), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            // The server's error code is dropped; only the message reaches the caller.
            @Override
            public void onFailure(String code, String message) {
                callback.onError(message);
            }

            // Registering the Disposable here lets init's clearDisposables reach a request that is
            // still in flight.
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback) {
        ApiClient.subscribe(ApiClient.createService(AccountApi.class).getAuthCodeByType(request), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onError(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * Returns null; phone lookups in this flow come from the local source.
     */
    @Override
    public LiveData<String> getPhoneNumber() {
        return null;
    }

    /**
     * Clears the held subscriptions before nulling the instance, so the next getInstance starts
     * with none.
     */
    @Override
    public void init() {
        clearDisposables();
        instance = null;
    }
}
