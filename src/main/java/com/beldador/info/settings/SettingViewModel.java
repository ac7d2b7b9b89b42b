/*
 * Backs the settings screen by delegating to a LogoutRepository. The flags for missing domain info
 * and a missing phone come straight from the repository's LiveData, and both refresh calls are
 * forwarded to it. Logout builds a request that carries the push token, drives the inherited
 * loading and toast LiveData around the call, and sets logoutState to true only on success. A
 * nested factory exists because the view model needs the repository passed to its constructor.
 */
package com.beldador.info.settings;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.common.CommonApplication;
import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.request.OutLoginRequestDTO;
import com.beldador.info.settings.logout.LogoutContract;
import com.beldador.info.settings.logout.LogoutRepository;

public class SettingViewModel extends BaseViewModel implements SettingContract.SettingViewModelContract {
    private MutableLiveData<Boolean> logoutState = new MutableLiveData<>();
    private LogoutRepository repository;

    public static class SettingViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private LogoutRepository repository;

        public SettingViewModelFactory(LogoutRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a SettingViewModel with the stored repository,
            // through an unchecked cast.
            return (T) new SettingViewModel(repository);
        }
    }


    public SettingViewModel(LogoutRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<Boolean> getLogoutState() {
        return logoutState;
    }


    @Override
    public LiveData<Boolean> getNeedInfo() {
        // Returns the repository's own LiveData object, so whatever the repository posts there
        // reaches the screen's observers directly.
        return repository.getNeedInfo();
    }

    @Override
    public LiveData<Boolean> getNoPhone() {
        return repository.getNoPhone();
    }


    @Override
    public void logout() {
        OutLoginRequestDTO dto = new OutLoginRequestDTO();
        dto.setPushToken(CommonApplication.getPushToken());
        // Loading is set to true before the call and reset in both callbacks, so loadingLiveData
        // ends false after either outcome.
        loadingLiveData.setValue(true);
        repository.logout(dto, new LogoutContract.LogoutCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                toastLiveData.setValue("退出登录成功!");
                // logoutState is set only here and only to true; nothing resets it to false.
                logoutState.setValue(true);
            }

            @Override
            public void onError(String msg) {
                toastLiveData.setValue(msg);
                loadingLiveData.setValue(false);
            }
        });
    }

    @Override
    public void refreshDomainState() {
        repository.refreshDomainState();
    }

    @Override
    public void refreshPhoneState() {
        repository.refreshPhoneState();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (repository != null) {
            repository.init();
        }
    }

}
