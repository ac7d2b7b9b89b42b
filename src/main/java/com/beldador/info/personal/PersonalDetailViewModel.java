/*
 * View model for the personal-detail screen, backed by a CompositeProfileRepository. loadUserInfo
 * only starts a fetch and drives the loading and toast LiveData; the user data itself reaches the
 * screen through the repository's observeUserInfo LiveData. submitUpdate checks the required
 * fields and, if all are present, sends the update; success sets finishEvent to true. After the
 * first successful load, the province list is kept in a field. The constructor is private, so
 * instances come from the nested factory.
 */
package com.beldador.info.personal;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.ProvinceBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.info.personal.profile.CompositeProfileRepository;
import com.beldador.info.personal.profile.ProfileRepository;
import com.beldador.util.StringUtils;

import java.util.List;

public class PersonalDetailViewModel extends BaseViewModel implements PersonalDetailContract.PersonalDetailViewModelApi {

    /**
     * Only ever set to true, after a successful update.
     */
    private MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();
    /**
     * Stays null until the first successful province load.
     */
    private List<ProvinceBean> provinces;

    public MutableLiveData<Boolean> getFinishEvent() {
        return finishEvent;
    }

    private CompositeProfileRepository repository;

    private PersonalDetailViewModel(CompositeProfileRepository repository) {
        this.repository = repository;
    }

    @Override
    public void loadUserInfo() {
        loadingLiveData.setValue(true);
        BaseRequestDTO requestDTO = new BaseRequestDTO();
        // The callback carries no data; a successful fetch shows up through observeUserInfo.
        repository.fetchUserInfo(requestDTO, new ProfileRepository.StatusCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
            }

            @Override
            public void onError(String msg) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(msg);
            }
        });
    }

    @Override
    public LiveData<UserInfo> getUserInfo() {
        return repository.observeUserInfo();
    }

    @Override
    public void submitUpdate(UpdateInfoRequestDTO requestDTO) {
        if (requestDTO == null) return;
        // Checks run in the order nickname, WeChat id, birthday, area id, and only the first
        // missing one is reported; gender and head are not checked. With both nickname and WeChat
        // id empty, only "昵称不能为空" is shown.
        if (StringUtils.isEmpty(requestDTO.getName())) {
            toastLiveData.setValue("昵称不能为空");
        } else if (StringUtils.isEmpty(requestDTO.getWeixin())) {
            toastLiveData.setValue("微信不能为空");
        } else if (StringUtils.isEmpty(requestDTO.getBirthday())) {
            toastLiveData.setValue("生日不能为空");
        } else if (requestDTO.getArea() == null || StringUtils.isEmpty(requestDTO.getArea().getId())) {
            toastLiveData.setValue("地区不能为空");
        } else sendUpdate(requestDTO);
    }

    private void sendUpdate(UpdateInfoRequestDTO requestDTO) {
        loadingLiveData.setValue(true);
        repository.updateUserInfo(requestDTO, new ProfileRepository.CompletionCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                finishEvent.setValue(true);
            }

            @Override
            public void onError(String msg) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(msg);
            }
        });
    }

    @Override
    public List<ProvinceBean> getProvinces() {
        // A non-empty cache is returned directly; otherwise a load starts and the current value is
        // returned, which is null or empty unless the repository calls back before loadProvinces
        // returns.
        if (provinces != null && provinces.size() > 0) return provinces;
        repository.loadProvinces(new BaseRequestDTO(), new ProfileRepository.ProvinceCallback() {
            @Override
            public void onSuccess(List<ProvinceBean> data) {
                provinces = data;
            }

            @Override
            public void onError(String msg) {
                toastLiveData.setValue(msg);
            }
        });
        return provinces;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (repository != null) repository.init();
    }

    public static class PersonalDetailViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private CompositeProfileRepository repository;

        public PersonalDetailViewModelFactory(CompositeProfileRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds a PersonalDetailViewModel whatever modelClass is asked for, so the cast only
            // holds when it is requested as PersonalDetailViewModel.class.
            return (T) new PersonalDetailViewModel(repository);
        }
    }

}
