/*
 * Request body for a password reset: phone number, auth code and new password, all write-only
 * strings. The phone field is phoneNum here, not phone.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class ResetPasswordRequestDTO extends BaseRequestDTO {
    private String phoneNum;
    private String authCode;
    private String password;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
