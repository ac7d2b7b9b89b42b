/*
 * Request body naming one user by string id, with no getter to read it back.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class UserInfoRequestDTO extends BaseRequestDTO {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
