/*
 * Request body for searching chats, with one optional name filter.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

public class SearchChatListRequestDTO extends BaseRequestDTO {
    /**
     * Name to search for; null lists every chat.
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
