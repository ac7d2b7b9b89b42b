/*
 * Request body for deleteBrand, holding the int id of the brand to remove.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class DeleteBrandRequestDTO extends BaseRequestDTO {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
