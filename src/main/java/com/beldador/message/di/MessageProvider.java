/*
 * Each static method gets a source through its getInstance and passes it to the getInstance of the
 * wrapper it returns. This pairs ChatRepository with ChatModel, MessageListRepository with
 * MessageListRemoteSource, and ChatTransmitProxy with ChatTransmitterImpl.
 */
package com.beldador.message.di;

import com.beldador.message.chat.data.ChatRepository;
import com.beldador.message.chat.model.ChatModel;
import com.beldador.message.list.chatlist.MessageListRepository;
import com.beldador.message.list.chatlist.remote.MessageListRemoteSource;
import com.beldador.message.transmit.data.ChatTransmitProxy;
import com.beldador.message.transmit.data.remote.ChatTransmitterImpl;

/**
 * @description 提供消息模块的数据对象
 */
public class MessageProvider {

    public static MessageListRepository provideMessageListModel() {
        return MessageListRepository.getInstance(MessageListRemoteSource.getInstance());
    }

    public static ChatRepository provideChatModel() {
        return ChatRepository.getInstance(ChatModel.getInstance());
    }

    public static ChatTransmitProxy provideTransmitModel() {
        return ChatTransmitProxy.getInstance(ChatTransmitterImpl.getInstance());
    }
}
