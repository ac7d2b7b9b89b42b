/*
 * User repository backed by the static SaveUser store. Only saving and the setup check do work;
 * the two request methods ignore their arguments and never call their callbacks.
 */
package com.beldador.main.main.user.local;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.sp.SaveUser;
import com.beldador.main.main.user.UserRepository;

public class LocalUserRepository implements UserRepository {
    private static LocalUserRepository instance;

    private LocalUserRepository() {

    }

    public static LocalUserRepository getInstance() {
        if (instance == null) {
            instance = new LocalUserRepository();
        }
        return instance;
    }

    @Override
    public void requestTotalUnRead(BaseRequestDTO baseRequestDTO, StringCallback callback) {

    }

    @Override
    public void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoCallback callback) {

    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        SaveUser.saveBasicInfo(userInfo);
        SaveUser.saveUserLabel(userInfo);
    }

    @Override
    public boolean needsUserSetup() {
        // True when no phone is stored or domain info is unfinished; e.g. a stored phone with
        // unfinished domain info still gives true.
        return !SaveUser.hasPhone()
                || !SaveUser.finishDomainInfo()
                ;
    }

    @Override
    public void init() {
        instance = null;
    }
}
