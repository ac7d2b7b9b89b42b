/*
 * Request body that adds an authMsg string and a phone string to BaseRequestDTO; both stay null
 * until their setters run.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class BindPhoneRequestDTO extends BaseRequestDTO{

    private String authMsg;
    private String phone;

    public String getAuthMsg() {
        return authMsg;
    }

    public void setAuthMsg(String authMsg) {
        this.authMsg = authMsg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
