/*
 * Implements ChatModelContract by passing each call, with its arguments and callback unchanged, to
 * the ChatModel given when the instance was created. The repository holds no data of its own, and
 * results go from the model straight to the caller's callback. It is a lazily created singleton.
 */
package com.beldador.message.chat.data;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.CheckIdentifyRequestDTO;
import com.beldador.data.request.ObtainChatRecordRequestDTO;
import com.beldador.data.request.RemarkReadRequestDTO;
import com.beldador.message.chat.contract.ChatModelContract;
import com.beldador.message.chat.model.ChatModel;

/**
 * Repository singleton; every call goes directly to the ChatModel it was built with.
 */
public class ChatRepository implements ChatModelContract {
    private static ChatRepository instance;
    /**
     * Set once in the constructor and never replaced for the life of this instance.
     */
    private ChatModel model;
    private ChatRepository(ChatModel model){
        this.model = model;
    }
    /**
     * The model argument is used only when no instance exists. Later calls return the existing
     * repository and ignore it until init() clears the instance.
     */
    public static ChatRepository getInstance(ChatModel model){
        if (instance == null){
            instance = new ChatRepository(model);
        }
        return instance;
    }

    @Override
    public void loadChatRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback) {
        // The callback is handed on as is, so the records never pass through the repository.
        model.loadChatRecords(loadRequestDTO,callback);
    }

    @Override
    public void sendMessage(ChatDetailBean detailBean, SendCallback callback) {
        model.sendMessage(detailBean, callback);
    }

    @Override
    public void markRemarkRead(RemarkReadRequestDTO readRequestDTO) {
        // The contract gives this call no callback, so the caller learns nothing of its outcome.
        model.markRemarkRead(readRequestDTO);
    }

    @Override
    public void checkIdentify(CheckIdentifyRequestDTO identifyRequestDTO, IdentifyCallback callback) {
        // The answer comes back through the caller's IdentifyCallback, straight from the model.
        model.checkIdentify(identifyRequestDTO, callback);
    }

    @Override
    public void loadLatestRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback) {
        model.loadLatestRecords(loadRequestDTO, callback);
    }

    @Override
    public void init() {
        // Cancels the model's pending requests first, then drops this singleton so the next
        // getInstance builds a new repository around whatever model it is given.
        model.init();
        instance = null;
    }
}
