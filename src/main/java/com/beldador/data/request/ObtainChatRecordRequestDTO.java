/*
 * Request body for paging the chat with the user named by byUserId, starting from a boxed message
 * id.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class ObtainChatRecordRequestDTO extends BaseRequestDTO {
    /**
     * Message id to page from; null asks for the newest page.
     */
    private Long startId;
    private String byUserId;

    public void setStartId(Long startId) {
        this.startId = startId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }
}
