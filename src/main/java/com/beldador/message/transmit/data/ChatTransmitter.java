/*
 * Both operations answer through their own callback type, and a failure reaches the caller only as
 * a message string.
 */
package com.beldador.message.transmit.data;

import com.beldador.common.base.Initializable;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.SearchChatListRequestDTO;

import java.util.List;

/**
 * Forwarding operations: the chat friends to forward to, and the forward itself. init() drops the
 * implementation's state.
 */
public interface ChatTransmitter extends Initializable {

    void searchChatList(SearchChatListRequestDTO dto, ListCallback callback);

    void sendChat(ChatDetailBean bean, SendCallback callback);

    interface ListCallback {

        /**
         * The list can be null: ChatTransmitterImpl passes null when the response itself is null.
         */
        void onSuccess(List<ChatDetailBean> list);

        void onError(String msg);
    }

    interface SendCallback {

        /**
         * Carries no data: the caller learns only that the forward went through.
         */
        void onSuccess();

        void onError(String msg);
    }
}
