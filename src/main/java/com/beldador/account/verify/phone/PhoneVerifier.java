/*
 * Defines the phone-verification contract: requesting an auth code, verifying a phone and binding
 * a phone each take a request DTO and report the outcome asynchronously through a matching
 * callback. phoneNumber exposes the stored number as observable LiveData.
 */
package com.beldador.account.verify.phone;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.VerifyPhoneRequestDTO;

/**
 * 手机验证抽象契约
 */
public interface PhoneVerifier extends Initializable {

    /**
     * 获取验证码
     */
    void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback);

    /**
     * 获取手机号码
     */
    LiveData<String> phoneNumber();

    /**
     * 验证手机
     */
    void verifyPhone(VerifyPhoneRequestDTO request, VerifyPhoneCallback callback);

    /**
     * 绑定手机
     */
    void bindPhone(BindPhoneRequestDTO request, BindPhoneCallback callback);

    /**
     * Failure carries only a message string; in the remote implementation the server's error code
     * is dropped before it gets here.
     */
    interface BindPhoneCallback {
        void onSuccess();

        void onError(String errMsg);
    }

    interface VerifyPhoneCallback {
        void onSuccess();

        void onError(String errMsg);
    }

    /**
     * Same success and error shape as the other two callbacks, kept as a separate type so each
     * operation has its own callback.
     */
    interface ObtainAuthCodeCallback {

        void onSuccess();

        void onError(String errMsg);
    }
}
