/*
 * Base request for paged lists; it adds to BaseRequestDTO a startRow that callers set for each
 * page.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class BaseListRequestDTO extends BaseRequestDTO {
    /**
     * Offset of the first row of the requested page.
     */
    private int startRow;

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
