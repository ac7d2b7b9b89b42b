/*
 * Request body that adds a single circularId string to the fields of BaseRequestDTO; it stays null
 * until set.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class AnnouncementDetailRequestDTO extends BaseRequestDTO{
    private String circularId;

    public String getCircularId() {
        return circularId;
    }

    public void setCircularId(String circularId) {
        this.circularId = circularId;
    }
}
