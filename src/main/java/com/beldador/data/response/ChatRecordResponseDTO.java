/*
 * One page of chat messages, plus a flag telling whether a further page can be requested.
 */
package com.beldador.data.response;

import com.beldador.data.bean.ChatDetailBean;

import java.util.List;

public class ChatRecordResponseDTO {
    private List<ChatDetailBean> list;
    private boolean hasNextPage;

    public List<ChatDetailBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
