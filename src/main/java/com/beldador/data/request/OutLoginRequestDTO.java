/*
 * Request body for outLogin, carrying a push token string and nothing else.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class OutLoginRequestDTO extends BaseRequestDTO {
    private String pushToken;

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
