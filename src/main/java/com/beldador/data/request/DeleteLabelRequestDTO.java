/*
 * Request body for deleteLabel: a string label id plus its category. Only the id can be read back.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class DeleteLabelRequestDTO extends BaseRequestDTO {
    private String id;
    private int category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
