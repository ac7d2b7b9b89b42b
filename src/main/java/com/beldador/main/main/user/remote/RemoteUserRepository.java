/*
 * User repository that fetches unread totals and user info over the network through ApiClient and
 * ApiService. Each request's subscription is registered with the inherited DisposableManager, so
 * init can drop pending requests before the singleton is discarded. Successful results go straight
 * to the caller's callback, while saving and the setup check do nothing here.
 */
package com.beldador.main.main.user.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.http.ApiClient;
import com.beldador.main.ApiService;
import com.beldador.main.main.user.UserRepository;
import com.beldador.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class RemoteUserRepository extends DisposableManager implements UserRepository {

    private static RemoteUserRepository instance;

    private RemoteUserRepository() {
        super();
    }

    public static RemoteUserRepository getInstance() {
        if (instance == null) {
            instance = new RemoteUserRepository();
        }
        return instance;
    }

    @Override
    public void requestTotalUnRead(BaseRequestDTO baseRequestDTO, StringCallback callback) {
        // On success the callback is called without a null check, so callers must pass a non-null
        // one.
        ApiClient.subscribe(ApiClient.createService(ApiService.class).getTotalUnRead(baseRequestDTO), new ApiClient.ResultCallback<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(String s) {
                callback.onResult(s);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Shows the failure message to the user; the callback is not called.
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoCallback callback) {
        ApiClient.subscribe(ApiClient.createService(ApiService.class).getUserInfo(baseRequestDTO), new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                callback.userInfo(userInfo);
            }

            // Failures are ignored here: no toast is shown and the callback is never called, so
            // the caller gets no signal at all.
            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {

    }

    @Override
    public boolean needsUserSetup() {
        return false;
    }

    /**
     * Drops the subscriptions collected through addDisposable, then nulls instance so the next
     * getInstance builds a new repository.
     */
    @Override
    public void init() {
        clearDisposables();
        instance = null;
    }
}
