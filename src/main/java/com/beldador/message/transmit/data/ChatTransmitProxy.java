/*
 * Singleton ChatTransmitter that forwards searches and sends unchanged to the transmitter given
 * when it was first created. Its init() resets that transmitter first and then clears its own
 * instance, so the next getInstance wraps whichever transmitter it is given then.
 */
package com.beldador.message.transmit.data;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.SearchChatListRequestDTO;
import com.beldador.message.transmit.data.remote.ChatTransmitterImpl;

/**
 * Forwards every call unchanged to the transmitter it was built with.
 */
public class ChatTransmitProxy implements ChatTransmitter {
    private static ChatTransmitProxy instance;

    private ChatTransmitter remote;

    private ChatTransmitProxy(ChatTransmitter remote) {
        this.remote = remote;
    }

    /**
     * Accepts only the concrete ChatTransmitterImpl, although the field holds any ChatTransmitter;
     * once an instance exists the argument is ignored.
     */
    public static ChatTransmitProxy getInstance(ChatTransmitterImpl remote) {
        if (instance == null)
            instance = new ChatTransmitProxy(remote);
        return instance;
    }

    @Override
    public void searchChatList(SearchChatListRequestDTO dto, ListCallback callback) {
        remote.searchChatList(dto, callback);
    }

    @Override
    public void sendChat(ChatDetailBean bean, SendCallback callback) {
        remote.sendChat(bean, callback);
    }

    @Override
    public void init() {
        remote.init();
        instance = null;
    }
}
