/*
 * Performs the network calls of the repository contract. Each active method builds the API
 * service, wraps the caller's listener in a result callback, and subscribes the request through
 * the API client. Every subscription is registered with the inherited disposable manager, so init
 * can clear them all before dropping the singleton. The local-storage methods do nothing and the
 * LiveData getters return null.
 */
package com.beldador.m_works.info.user.profile.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.data.request.UserInfoRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.m_works.WorkApi;
import com.beldador.m_works.info.user.profile.UserInfoRepository;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class RemoteUserInfoRepository extends DisposableManager implements UserInfoRepository{

    /**
     * Shared instance; init sets it to null after clearing subscriptions.
     */
    private static RemoteUserInfoRepository instance;

    private RemoteUserInfoRepository(){

    }

    public static RemoteUserInfoRepository getInstance(){
        if (instance == null){
            instance = new RemoteUserInfoRepository();
        }
        return instance;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {

    }

    @Override
    public void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoRequestListener userInfoRequestListener) {
        // The service is created on every call rather than kept in a field.
        WorkApi api = ApiClient.createService(WorkApi.class);
        ApiClient.ResultCallback<UserInfo> callback = new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                userInfoRequestListener.requestUserInfoSuccess(info);
            }

            // Failures are not forwarded, so the listener is called only on success.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription with the inherited manager lets init release it
                // through clearDisposables.
                addDisposable(d);
            }
        };
        ApiClient.subscribe(api.getUserInfo(baseRequestDTO),callback);
    }

    @Override
    public void fetchUserInfo(BaseRequestDTO baseRequestDTO) {

    }

    @Override
    public void requestOtherUserInfo(UserInfoRequestDTO userInfoRequestDTO, UserInfoCallback userInfoCallback) {
        // Same pattern as requestUserInfo, but for another user's profile and with both outcomes
        // forwarded; only the message reaches the caller, and the error code is dropped.
        WorkApi api = ApiClient.createService(WorkApi.class);
        ApiClient.ResultCallback<UserInfo> callback = new ApiClient.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                userInfoCallback.onSuccess(info);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                userInfoCallback.onFailure(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        };
        ApiClient.subscribe(api.getCommonUserInfo(userInfoRequestDTO),callback);
    }

    @Override
    public LiveData<UserInfo> getUserInfo() {
        // This source keeps no cached state, so every LiveData getter returns null and must not be
        // observed directly.
        return null;
    }

    @Override
    public LiveData<List<SocialAccountBean>> getSocialAccounts() {
        return null;
    }

    @Override
    public LiveData<String> getJobLabels() {
        return null;
    }

    @Override
    public LiveData<String> getSkillLabels() {
        return null;
    }


    @Override
    public LiveData<Appearance> getAppearance() {
        return null;
    }

    @Override
    public LiveData<Boolean> getNeedsCompletion() {
        return null;
    }


    @Override
    public void init() {
        // Subscriptions are cleared first, while this instance still holds them, then the
        // singleton is dropped.
        clearDisposables();
        instance = null;
    }

    @Override
    public void addWork(int socialAccountId,Works works) {

    }

    @Override
    public void submitWork(EditWorkRequestDTO editWorkRequestDTO, OperationListener operationListener) {

    }

    @Override
    public void submitWorkForResult(EditWorkRequestDTO editWorkRequestDTO, WorkCallback workCallback) {
        // The callback receives the work as saved by the server; the facade appends that object to
        // the local social-account list.
        WorkApi api = ApiClient.createService(WorkApi.class);
        ApiClient.ResultCallback<Works> callback = new ApiClient.ResultCallback<Works>() {
            @Override
            public void onSuccess(Works works) {
                workCallback.onSuccess(works);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Only the error message is passed on; the facade hands it to its listener as is.
                workCallback.onFailure(errorMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        };
        ApiClient.subscribe(api.saveWork(editWorkRequestDTO),callback);
    }

    @Override
    public LiveData<List<String>> getAllLabels() {
        // Returns null like the other getters; the label list exists only in the local store.
        return null;
    }
}
