/*
 * Declares the verify-phone view contract and its view-model operations: observing the phone,
 * requesting an auth code, and submitting phone and code for verification.
 */
package com.beldador.account.verify;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;

public interface VerifyPhoneContract {

    interface VerifyPhoneView extends ViewModelContract.ViewModelView {

    }

    interface VerifyViewModelContract {

        LiveData<String> getPhoneNumber();

        void requestAuthCode(String phone);

        void verifyPhone(String phone, String authCode);

    }

}
