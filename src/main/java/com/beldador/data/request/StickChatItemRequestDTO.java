/*
 * Request body with a byUserId string and a sort flag; sort is a primitive boolean, so it reads
 * false unless setSort(true) was called.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class StickChatItemRequestDTO extends BaseRequestDTO {
    private String byUserId;
    private boolean sort;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }
}
