/*
 * Request body asking for an auth code for a phone number. If setType is never called, type stays
 * 0, which is none of the listed purposes.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class ObtainAuthCodeRequestDTO extends BaseRequestDTO {
    private String phone;
    /**
     * Purpose of the code: 3 bind phone, 6 verify old phone, 7 reset password.
     */
    private int type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
