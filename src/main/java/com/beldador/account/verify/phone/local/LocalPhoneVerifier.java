/*
 * Serves the phone number saved under the "phone_num" key, read through SPUtil, as LiveData from a
 * lazily created singleton.
 */
package com.beldador.account.verify.phone.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.account.verify.phone.PhoneVerifier;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.VerifyPhoneRequestDTO;
import com.beldador.data.sp.SPUtil;

/**
 * 本地存储手机验证
 */
public class LocalPhoneVerifier implements PhoneVerifier {

    private static LocalPhoneVerifier instance;

    /**
     * One LiveData object is reused across calls, so observers attached earlier also see each
     * refreshed value.
     */
    private MutableLiveData<String> phoneNumberData = new MutableLiveData<>();

    private LocalPhoneVerifier() {
    }

    public static LocalPhoneVerifier getInstance() {
        if (instance == null) {
            instance = new LocalPhoneVerifier();
        }
        return instance;
    }

    @Override
    public void init() {
        // Only drops the static reference: the next getInstance builds a new verifier with its own
        // LiveData, while holders of this one keep the old object.
        instance = null;
    }

    @Override
    public LiveData<String> phoneNumber() {

        // Re-reads the stored value on every call and pushes it with setValue, which LiveData only
        // allows on the main thread.
        String phone = SPUtil.getInstance().getValue("phone_num");
        phoneNumberData.setValue(phone);
        return phoneNumberData;
    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback) {

    }

    @Override
    public void verifyPhone(VerifyPhoneRequestDTO request, VerifyPhoneCallback callback) {

    }

    @Override
    public void bindPhone(BindPhoneRequestDTO request, BindPhoneCallback callback) {

    }
}
