/*
 * Request body with a single write-only content string, the suggestion text.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class AddSuggestRequestDTO extends BaseRequestDTO {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
