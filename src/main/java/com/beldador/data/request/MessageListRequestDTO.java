/*
 * Request body for paging the message list. Its only field is a boxed start id, so it can be left
 * null.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class MessageListRequestDTO extends BaseRequestDTO {
    /**
     * Id of the last item already shown; null asks for the first page.
     */
    private Long startId;

    public void setStartId(Long startId) {
        this.startId = startId;
    }
}
