/*
 * Pairs the reset-password screen's view type with its ViewModel's actions: request an auth code,
 * submit the reset, and supply the phone number to show.
 */
package com.beldador.account.reset;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;

public interface ResetPasswordContract {

    interface ResetPasswordView extends ViewModelContract.ViewModelView {

    }

    interface ResetPasswordActions {

        void requestAuthCode(String phone);

        void resetPassword(String phoneNum, String authCode, String password);

        LiveData<String> getPhoneNumber();

    }

}
