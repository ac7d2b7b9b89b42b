/*
 * Holds the bound phone number in a LiveData that changes only when refresh rereads stored
 * preferences.
 */
package com.beldador.account.safety.repository.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.account.safety.repository.SafetyRepository;
import com.beldador.data.sp.SPUtil;

public class SafetyLocalDataSource implements SafetyRepository {

    private static SafetyLocalDataSource instance;

    private MutableLiveData<String> phone = new MutableLiveData<>();

    private SafetyLocalDataSource() {

    }

    public static SafetyLocalDataSource getInstance() {
        if (instance == null) {
            instance = new SafetyLocalDataSource();
        }
        return instance;
    }

    @Override
    public LiveData<String> getPhoneNumber() {
        // Returns the held LiveData without reading storage, so it has no value until refresh is
        // first called.
        return phone;
    }

    @Override
    public void clear() {

    }

    @Override
    public void refresh() {
        // setValue requires the main thread and notifies active observers even when the number has
        // not changed.
        String phoneNumber = SPUtil.getInstance().getValue("phone_num");
        phone.setValue(phoneNumber);
    }
}
