/*
 * Declares the view contract and view-model operations for the account-security screen: an
 * observable phone number and a reload trigger.
 */
package com.beldador.account.safety;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;

public interface AccountSafetyContract {

    interface AccountSafetyView extends ViewModelContract.ViewModelView {

    }

    interface SafetyViewModelContract {

        LiveData<String> getPhoneNumber();

        void refresh();

    }

}
