package com.beldador.info.settings;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;

public interface SettingContract {
    /**
     * Implemented by SettingViewModel; both state streams feed the settings screen's tip
     * observers.
     */
    interface SettingViewModelContract{
        LiveData<Boolean> getLoadingState();
        LiveData<Boolean> getErrorState();
        void logout();

        void onResume();

        void onPause();
    }

    interface SettingLogoutCallback extends ViewModelContract.ViewModelView {

    }

}
