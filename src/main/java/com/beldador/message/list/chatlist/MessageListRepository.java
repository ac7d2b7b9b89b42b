/*
 * Forwards each chat-list request unchanged to a remote source, which does the network work and
 * calls the caller's callback directly. A single shared repository is kept in a static field.
 * init() tears down the remote and clears that field, so the next getInstance call builds a fresh
 * one.
 */
package com.beldador.message.list.chatlist;

import com.beldador.data.request.DeleteChatItemRequestDTO;
import com.beldador.data.request.MessageListRequestDTO;
import com.beldador.data.request.StickChatItemRequestDTO;
import com.beldador.message.list.chatlist.remote.MessageListRemoteSource;

public class MessageListRepository implements MessageListDataSource {
    private static MessageListRepository instance;

    private MessageListRemoteSource remote;
    public MessageListRepository(MessageListRemoteSource remote) {
        this.remote = remote;
    }

    /**
     * Lazily creates the shared instance; once it exists, later calls return it and ignore the
     * remote argument.
     */
    public static MessageListRepository getInstance(MessageListRemoteSource remote) {
        if (instance == null)
            instance = new MessageListRepository(remote);
        return instance;
    }

    @Override
    public void loadMessageList(MessageListRequestDTO dto, MessageListCallback callback) {
        remote.loadMessageList(dto, callback);
    }

    @Override
    public void deleteChatItem(DeleteChatItemRequestDTO dto, DeleteCallback callback) {
        remote.deleteChatItem(dto, callback);
    }

    @Override
    public void stickChatItem(StickChatItemRequestDTO dto, StickCallback callback) {
        remote.stickChatItem(dto, callback);
    }

    // Releases the remote source and drops the shared instance.
    @Override
    public void init() {
        remote.init();
        instance = null;
    }
}
