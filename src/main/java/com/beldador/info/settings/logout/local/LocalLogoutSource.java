/*
 * Keeps the device-side half of logout: wiping stored preferences and publishing two LiveData
 * flags read from stored user state. needInfo is true while domain info is unfinished, and noPhone
 * is true while no phone number is saved. The object is a lazily created singleton, and its flags
 * only change when a refresh method is called. init() drops the instance, so the next
 * getInstance() builds a new one with fresh LiveData.
 */
package com.beldador.info.settings.logout.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.request.OutLoginRequestDTO;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.sp.SaveUser;
import com.beldador.info.settings.logout.LogoutContract;
import com.beldador.util.StringUtils;

public class LocalLogoutSource implements LogoutContract {

    private static LocalLogoutSource instance;

    /**
     * These hold no value until the matching refresh runs; setValue requires the main thread.
     */
    private MutableLiveData<Boolean> needInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> noPhone = new MutableLiveData<>();

    public static LocalLogoutSource getInstance() {
        if (instance == null) {
            instance = new LocalLogoutSource();
        }
        return instance;
    }

    @Override
    public void logout(OutLoginRequestDTO requestDTO, LogoutCallback callback) {

    }

    @Override
    public void clearLocalData() {
        SPUtil.getInstance().clean();
    }

    @Override
    public void refreshDomainState() {
        boolean finishDomainInfo = SaveUser.finishDomainInfo();
        // The flag is inverted: true means domain info still has to be filled in.
        needInfo.setValue(!finishDomainInfo);
    }

    @Override
    public void refreshPhoneState() {
        String phone_num = SPUtil.getInstance().getValue("phone_num");
        // True when the stored "phone_num" value is empty according to StringUtils.isEmpty.
        noPhone.setValue(StringUtils.isEmpty(phone_num));
    }

    @Override
    public LiveData<Boolean> getNeedInfo() {
        return needInfo;
    }

    @Override
    public LiveData<Boolean> getNoPhone() {
        return noPhone;
    }


    @Override
    public void init() {
        // Observers still attached to the old flags keep the old objects, which no longer update.
        instance = null;
    }
}
