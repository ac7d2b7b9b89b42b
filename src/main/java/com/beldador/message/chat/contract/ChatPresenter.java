package com.beldador.message.chat.contract;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.CheckIdentifyRequestDTO;
import com.beldador.data.request.ObtainChatRecordRequestDTO;
import com.beldador.data.request.RemarkReadRequestDTO;
import com.beldador.message.chat.model.ChatModel;

/**
 * Presenter singleton; every call goes directly to the ChatModel it was built with.
 */
public class ChatPresenter implements ChatContract {
    private static ChatPresenter instance;
    private ChatModel model;
    private ChatPresenter(ChatModel model){
        this.model = model;
    }
    /**
     * The model argument is used only when no instance exists. Later calls return the existing
     * presenter and ignore it until init() clears the instance.
     */
    public static ChatPresenter getInstance(ChatModel model){
        if (instance == null){
            instance = new ChatPresenter(model);
        }
        return instance;
    }

    @Override
    public void loadChatRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback) {
        model.loadChatRecords(loadRequestDTO,callback);
    }

    @Override
    public void sendMessage(ChatDetailBean detailBean, SendCallback callback) {
        model.sendMessage(detailBean, callback);
    }

    @Override
    public void markRemarkRead(RemarkReadRequestDTO readRequestDTO) {
        model.markRemarkRead(readRequestDTO);
    }

    @Override
    public void checkIdentify(CheckIdentifyRequestDTO identifyRequestDTO, IdentifyCallback callback) {
        model.checkIdentify(identifyRequestDTO, callback);
    }

    @Override
    public void loadHistoryRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback) {
        model.loadHistoryRecords(loadRequestDTO, callback);
    }

    @Override
    public void init() {
        // Cancels the model's pending requests first, then drops this singleton so the next
        // getInstance builds a new presenter around whatever model it is given.
        model.init();
        instance = null;
    }
}
