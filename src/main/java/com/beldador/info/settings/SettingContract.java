/*
 * Declares what the settings screen needs from its view model: two status flags exposed as
 * LiveData, logout, and two refresh triggers, plus an empty view-side callback type.
 */
package com.beldador.info.settings;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;

public interface SettingContract {
    interface SettingViewModelContract{
        LiveData<Boolean> getNeedInfo();
        LiveData<Boolean> getNoPhone();
        void logout();

        void refreshDomainState();

        void refreshPhoneState();
    }

    interface SettingLogoutCallback extends ViewModelContract.ViewModelView {

    }

}
