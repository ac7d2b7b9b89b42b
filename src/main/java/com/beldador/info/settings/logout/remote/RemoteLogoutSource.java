/*
 * Handles the network half of logout by sending the request through ApiClient's outLogin service
 * and mapping the result onto LogoutCallback. Each subscription is registered with
 * DisposableManager, so init() can dispose of pending requests before dropping the singleton. The
 * local-only contract members do nothing here or return null, so LiveData must come from
 * LocalLogoutSource.
 */
package com.beldador.info.settings.logout.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.request.OutLoginRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;
import com.beldador.info.settings.logout.LogoutContract;

import io.reactivex.disposables.Disposable;

public class RemoteLogoutSource extends DisposableManager implements LogoutContract {

    private static RemoteLogoutSource instance;

    public static RemoteLogoutSource getInstance() {
        if (instance == null) {
            instance = new RemoteLogoutSource();
        }
        return instance;
    }

    @Override
    public void logout(OutLoginRequestDTO requestDTO, final LogoutCallback callback) {
        // The response body is ignored, and success only signals the callback.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).outLogin(requestDTO), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // The failure code is dropped; only the message reaches the caller.
                callback.onError(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Tracking the disposable lets clearDisposables in init() dispose of a request
                // that is still in flight.
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void clearLocalData() {

    }

    @Override
    public void refreshDomainState() {

    }

    @Override
    public void refreshPhoneState() {

    }

    @Override
    public LiveData<Boolean> getNeedInfo() {
        // Always null, so observing it here would throw; the flag lives in the local source.
        return null;
    }

    @Override
    public LiveData<Boolean> getNoPhone() {
        return null;
    }

    @Override
    public void init() {
        // Disposing comes first so a pending request is not left running after the singleton is
        // reset.
        clearDisposables();
        instance = null;
    }
}
