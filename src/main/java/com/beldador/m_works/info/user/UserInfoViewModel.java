/*
 * Supplies profile data to UserInfoFragment. For the viewer's own profile it returns LiveData
 * owned by the repository, so onRefresh only starts a fetch and results arrive through those
 * streams. For another user it keeps its own userInfoData, filled by the callback of
 * loadOtherUserInfo. Loading and error state go through the inherited loadingLiveData and
 * toastLiveData. The constructor is private, so instances come from the nested ViewModelFactory,
 * which supplies the repository.
 */
package com.beldador.m_works.info.user;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.data.request.UserInfoRequestDTO;
import com.beldador.m_works.info.user.profile.UserInfoRepository;
import com.beldador.m_works.info.user.profile.UserInfoRepositoryImpl;

import java.util.List;

public class UserInfoViewModel extends BaseViewModel implements UserInfoContract.ViewModel {
    private UserInfoRepositoryImpl repository;

    /**
     * Used only in other-user mode. Self-mode data lives in the repository's streams.
     */
    private MutableLiveData<UserInfo> userInfoData = new MutableLiveData<>();

    private UserInfoViewModel(UserInfoRepositoryImpl repository) {
        this.repository = repository;
    }

    public MutableLiveData<UserInfo> getUserInfoData() {
        return userInfoData;
    }

    //请求最新数据
    @Override
    public void onRefresh() {
        // Sends an empty base request. Results reach observers through the repository's LiveData,
        // not through a return value here.
        repository.fetchUserInfo(new BaseRequestDTO());
    }

    //获取指定用户的信息
    @Override
    public void loadOtherUserInfo(String userId) {
        UserInfoRequestDTO requestDTO = new UserInfoRequestDTO();
        requestDTO.setUserId(userId);
        // On success, loading is turned off before the new UserInfo is posted. On failure, the
        // message goes to the toast stream and loading is turned off.
        repository.requestOtherUserInfo(requestDTO, new UserInfoRepository.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loadingLiveData.setValue(false);
                userInfoData.setValue(userInfo);
            }

            @Override
            public void onFailure(String message) {
                toastLiveData.setValue(message);
                loadingLiveData.setValue(false);
            }
        });
    }

    // 用户基本信息
    @Override
    public LiveData<UserInfo> getUserInfoLiveData() {
        // Returns the repository's stream directly, so what observers see depends entirely on what
        // the repository emits.
        return repository.getUserInfo();
    }

    //社交账号
    @Override
    public LiveData<List<SocialAccountBean>> getSocialAccountsLiveData() {
        return repository.getSocialAccounts();
    }

    //工种
    @Override
    public LiveData<String> getJobLabelsLiveData() {
        return repository.getJobLabels();
    }

    //技能
    @Override
    public LiveData<String> getSkillLiveData() {
        return repository.getSkillLabels();
    }

    //自定义标签
    @Override
    public LiveData<List<String>> getCustomLabelsLiveData() {
        return repository.getAllLabels();
    }

    //体型特征
    @Override
    public LiveData<Appearance> getAppearanceLiveData() {
        return repository.getAppearance();
    }

    //是否需要完善
    @Override
    public LiveData<Boolean> getNeedsCompletionLiveData() {
        return repository.getNeedsCompletion();
    }

    //保存作品
    @Override
    public void saveWork(Works works) {
        // Null input is ignored. Otherwise loading is turned on before the request is built.
        if (works == null) return;
        loadingLiveData.setValue(true);

        EditWorkRequestDTO requestDTO = new EditWorkRequestDTO();
        // Only the link, cover and account id are copied into the request.
        requestDTO.setLink(works.getLinkUrl());
        requestDTO.setCover(works.getCover());
        requestDTO.setSocialAccountId(works.getSocialAccountId());

        // The callback receives a message, which showError displays as a toast and then turns
        // loading off.
        repository.submitWork(requestDTO, (String message) -> {
            showError(message);
        });
    }

    private void showError(String message) {
        toastLiveData.setValue(message);
        loadingLiveData.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Calls init on the repository when this ViewModel is cleared, provided a repository was
        // supplied.
        if (repository != null) repository.init();
    }

    /**
     * Builds a UserInfoViewModel with the given repository whatever class is requested, so it is
     * only meant to be used with ViewModelProviders.get(UserInfoViewModel.class).
     */
    public static class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private UserInfoRepositoryImpl repository;

        public ViewModelFactory(UserInfoRepositoryImpl repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new UserInfoViewModel(this.repository);
        }
    }
}
