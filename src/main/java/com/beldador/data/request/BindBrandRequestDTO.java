/*
 * Request body for saving a brand by name and price, with the price kept as text; the id getter
 * lets a caller tell adding from editing.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class BindBrandRequestDTO extends BaseRequestDTO {
    private String name;
    private String price;
    /**
     * null adds a brand, a set id edits it.
     */
    private Integer id;

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
