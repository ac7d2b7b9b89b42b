/*
 * Request body naming one work by its int id, which reads as 0 if setId is never called.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class DeleteWorkRequestDTO extends BaseRequestDTO {
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
