package com.beldador.info.settings.logout;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.request.OutLoginRequestDTO;

/**
 * Shared by the repository and both sources; each implementer leaves the members it does not use
 * empty or returning null.
 */
public interface LogoutContract extends Initializable {

    interface LogoutCallback {
        void onSuccess();

        void onError(String message);
    }

    void logout(OutLoginRequestDTO requestDTO, LogoutCallback callback);

    void clearLocalData();

    void refreshDomainState();

    LiveData<Boolean> getNeedInfo();

    void refreshPhoneState();

    LiveData<Boolean> getNoPhone();

}
