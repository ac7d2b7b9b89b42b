/*
 * Supplies the locally stored phone number for the reset flow; the network operations and init do
 * nothing here.
 */
package com.beldador.account.reset.repository.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.account.reset.repository.ResetRepository;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;
import com.beldador.data.sp.SPUtil;

public class ResetLocalDataSource implements ResetRepository {

    private static ResetLocalDataSource instance;

    /**
     * One LiveData object is kept for the singleton's lifetime, so every caller observes the same
     * instance.
     */
    private MutableLiveData<String> phone = new MutableLiveData<>();

    private ResetLocalDataSource() {

    }

    public static ResetLocalDataSource getInstance() {
        if (instance == null) {
            instance = new ResetLocalDataSource();
        }
        return instance;
    }

    @Override
    public void resetPassword(ResetPasswordRequestDTO request, ResetPasswordCallback callback) {

    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback) {

    }

    @Override
    public LiveData<String> getPhoneNumber() {
        // Each call rereads the "phone_num" key and pushes it with setValue, so observers get the
        // value stored at call time; setValue requires the main thread.
        String phoneNumber = SPUtil.getInstance().getValue("phone_num");
        phone.setValue(phoneNumber);
        return phone;
    }

    @Override
    public void init() {

    }
}
