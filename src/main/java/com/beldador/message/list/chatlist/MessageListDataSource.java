/*
 * Declares the chat-list operations (load the list, delete an item, stick an item), each reporting
 * back through its own callback with a success method and a message-only failure method.
 * Initializable adds the init() hook that implementations use to release their resources.
 */
package com.beldador.message.list.chatlist;

import com.beldador.common.base.Initializable;
import com.beldador.data.request.DeleteChatItemRequestDTO;
import com.beldador.data.request.MessageListRequestDTO;
import com.beldador.data.request.StickChatItemRequestDTO;
import com.beldador.data.response.MessageListResponseDTO;

public interface MessageListDataSource extends Initializable {

    void loadMessageList(MessageListRequestDTO dto, MessageListCallback callback);

    void deleteChatItem(DeleteChatItemRequestDTO dto, DeleteCallback callback);

    void stickChatItem(StickChatItemRequestDTO dto, StickCallback callback);

    interface MessageListCallback {

        /**
         * Only the list load returns a payload; delete and stick report bare success.
         */
        void onSuccess(MessageListResponseDTO dto);

        void onFailure(String msg);
    }

    interface DeleteCallback {

        void onSuccess();

        void onFailure(String msg);
    }

    interface StickCallback {

        void onSuccess();

        void onFailure(String msg);
    }
}
