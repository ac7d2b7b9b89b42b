/*
 * Contract shared by the local, remote and combined user repositories. Fetched results come back
 * through the nested callbacks instead of return values, and init comes from Initializable.
 */
package com.beldador.main.main.user;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;

public interface UserRepository extends Initializable {

    interface StringCallback {
        void onResult(String result);
    }

    interface UserInfoCallback {
        void userInfo(UserInfo userInfo);
    }

    void requestTotalUnRead(BaseRequestDTO baseRequestDTO, StringCallback callback);

    void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoCallback callback);

    void saveUserInfo(UserInfo userInfo);

    boolean needsUserSetup();
}
