/*
 * Pairs the chat screen's view callbacks with the requests it makes of its presenter. The view
 * fills its message list, extends it at either end, redraws a message or shows a user. The
 * presenter sends messages, pages history, checks a user's identity, marks messages read and syncs
 * newer ones.
 */
package com.beldador.message.chat;

import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.ChatDetailBean;

import java.util.List;

public interface ChatContract {

    interface ChatView extends MvpContract.MvpView {

        void setMessages(List<ChatDetailBean> messageList, boolean clearMessage);

        void sendMessage(ChatDetailBean messageDetail);

        void updateMessageStatus(ChatDetailBean message, String reason);

        void showUserInfo(String byUserId, boolean isBrand);

        void appendMessages(List<ChatDetailBean> list);

        void prependMessages(List<ChatDetailBean> list, boolean clearMessage);
    }

    interface Presenter {

        void sendMessage(ChatDetailBean message);

        void loadOlderMessages(Long maxMessageId, String byUserId);

        void checkIdentify(String realId);

        void markMessageRead(String userId, Long id);

        void syncNewMessages(Long minId, String userId);
    }
}
