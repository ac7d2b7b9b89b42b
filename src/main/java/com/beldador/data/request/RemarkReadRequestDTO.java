/*
 * Request body pairing a byUserId string with lastNumId; lastNumId is a boxed Long, so unlike a
 * primitive it can be left null.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class RemarkReadRequestDTO extends BaseRequestDTO{
    private String byUserId;
    private Long lastNumId;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public Long getLastNumId() {
        return lastNumId;
    }

    public void setLastNumId(Long lastNumId) {
        this.lastNumId = lastNumId;
    }
}
