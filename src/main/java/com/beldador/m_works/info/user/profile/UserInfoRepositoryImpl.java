/*
 * Puts a local store and a remote source behind the repository contract. Reads come from the local
 * store's LiveData and network calls go to the remote source. Successful results are written back
 * into the local store, so observers of the getters see the update. Fetching the own profile runs
 * the remote request and then saveUserInfo, which refreshes every cached LiveData. Submitting a
 * work runs the remote save and then appends the returned work to the matching social account
 * locally, and init resets both sources and drops the shared instance.
 */
package com.beldador.m_works.info.user.profile;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.data.request.UserInfoRequestDTO;
import com.beldador.m_works.info.user.profile.local.LocalUserInfoRepository;
import com.beldador.m_works.info.user.profile.remote.RemoteUserInfoRepository;

import java.util.List;

public class UserInfoRepositoryImpl implements UserInfoRepository {

    private static UserInfoRepositoryImpl instance;

    private LocalUserInfoRepository localSource;

    private RemoteUserInfoRepository remoteSource;

    private UserInfoRepositoryImpl(LocalUserInfoRepository localSource,RemoteUserInfoRepository remoteSource){
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Creates the shared instance lazily; sources passed on later calls are ignored until init
     * clears the instance, after which the next call builds a new one with the sources given then.
     */
    public static UserInfoRepositoryImpl getInstance(LocalUserInfoRepository localSource,RemoteUserInfoRepository remoteSource){
        if (instance == null){
            instance = new UserInfoRepositoryImpl(localSource,remoteSource);
        }
        return instance;
    }



    @Override
    public void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoRequestListener userInfoRequestListener) {
        remoteSource.requestUserInfo(baseRequestDTO, userInfoRequestListener);
    }

    @Override
    public void fetchUserInfo(BaseRequestDTO baseRequestDTO) {
        // The method reference adapts the success-only listener so a fetched profile goes straight
        // to local storage; when the request fails nothing is saved and the LiveData keep their
        // previous values.
        requestUserInfo(baseRequestDTO, this::onUserInfoFetched);
    }

    private void onUserInfoFetched(UserInfo userInfo){
        saveUserInfo(userInfo);
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        localSource.saveUserInfo(userInfo);
    }

    @Override
    public void requestOtherUserInfo(UserInfoRequestDTO userInfoRequestDTO, UserInfoCallback userInfoCallback) {
        remoteSource.requestOtherUserInfo(userInfoRequestDTO, userInfoCallback);
    }

    @Override
    public LiveData<UserInfo> getUserInfo() {
        return localSource.getUserInfo();
    }

    @Override
    public LiveData<List<SocialAccountBean>> getSocialAccounts() {
        return localSource.getSocialAccounts();
    }

    @Override
    public LiveData<String> getJobLabels() {
        return localSource.getJobLabels();
    }

    @Override
    public LiveData<String> getSkillLabels() {
        return localSource.getSkillLabels();
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return localSource.getAppearance();
    }

    @Override
    public LiveData<Boolean> getNeedsCompletion() {
        return localSource.getNeedsCompletion();
    }

    @Override
    public void submitWorkForResult(EditWorkRequestDTO editWorkRequestDTO, WorkCallback workCallback) {

    }

    @Override
    public void submitWork(EditWorkRequestDTO editWorkRequestDTO, OperationListener operationListener) {
        // The remote call returns the saved work, which is needed here because the local list is
        // updated with the server's object, not with the request data.
        remoteSource.submitWorkForResult(editWorkRequestDTO, new WorkCallback() {
            @Override
            public void onSuccess(Works works) {
                // The local list is updated before the listener runs, so the message arrives after
                // getSocialAccounts has been republished.
                addWork(editWorkRequestDTO.getSocialAccountId(),works);
                operationListener.operateListener("添加成功");
            }

            @Override
            public void onFailure(String message) {
                // Failure passes the server's message through unchanged and leaves local storage
                // untouched.
                operationListener.operateListener(message);
            }
        });
    }

    //添加个人作品
    @Override
    public void addWork( int socialAccountId,Works works) {
        localSource.addWork(socialAccountId, works);
    }

    @Override
    public void init() {
        // Each source also drops its own singleton, and the remote source clears its registered
        // subscriptions before doing so.
        localSource.init();
        remoteSource.init();
        instance = null;
    }

    @Override
    public LiveData<List<String>> getAllLabels() {
        return localSource.getAllLabels();
    }
}
