/*
 * Request body for logging in with a phone number and an auth code. Both fields are write-only.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class LoginRequestDTO extends BaseRequestDTO {
    private String phone;
    private String authCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
