/*
 * Request body carrying one byUserId string on top of BaseRequestDTO; null until set.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class ObtainSessionRequestDTO extends BaseRequestDTO{
    private String byUserId;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }
}
