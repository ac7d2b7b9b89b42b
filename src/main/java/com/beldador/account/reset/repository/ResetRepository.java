/*
 * Declares the data layer for password reset: two asynchronous operations that report back through
 * callbacks, plus an observable stored phone number.
 */
package com.beldador.account.reset.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;

public interface ResetRepository extends Initializable {

    void resetPassword(ResetPasswordRequestDTO request, ResetPasswordCallback callback);

    void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback);

    LiveData<String> getPhoneNumber();

    /**
     * Both callbacks report failure only as a message string.
     */
    interface ResetPasswordCallback {

        void onSuccess();

        void onError(String message);

    }

    interface ObtainAuthCodeCallback {

        void onSuccess();

        void onError(String message);
    }
}
