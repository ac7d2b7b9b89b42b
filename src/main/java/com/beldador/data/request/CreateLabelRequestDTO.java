/*
 * Request body for createLabel: the new label's name and a category, which per ApiService picks
 * job, skill or personal tag.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class CreateLabelRequestDTO extends BaseRequestDTO {
    private String name;
    private int category;

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
