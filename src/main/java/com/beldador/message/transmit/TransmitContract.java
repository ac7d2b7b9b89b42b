/*
 * Defines the forwarding screens' view and presenter roles: the view receives chat lists and a
 * send-success notice, and the presenter searches, loads chats and forwards an item.
 */
package com.beldador.message.transmit;

import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.ChatDetailBean;

import java.util.List;

public interface TransmitContract {

    interface TransmitView extends MvpContract.MvpView {

        void showSearchResults(List<ChatDetailBean> list);

        void showChatList(List<ChatDetailBean> list);

        void onSendSuccess(ChatDetailBean.ByUser byUser);
    }

    interface Presenter {

        void search(String keyword);

        void loadChats(String keyword);

        void transmitChat(ChatDetailBean.ByUser byUser, ChatDetailBean bean);
    }
}
