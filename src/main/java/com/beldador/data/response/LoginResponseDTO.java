/*
 * Response body for login: a resultCode int, which reads 0 when never set, plus a UserInfo of the
 * same type that SaveUser writes to preferences.
 */
package com.beldador.data.response;

import com.beldador.data.bean.UserInfo;

/**
 * Description : 登录返回实体
 */

public class LoginResponseDTO {

    private int resultCode;
    private UserInfo user;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
