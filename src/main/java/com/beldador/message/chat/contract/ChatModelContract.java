/*
 * Declares the chat data operations and their callbacks: loading records (older ones and the
 * latest), sending a message, marking messages read, and an identity check that answers with
 * isBrand. Records arrive as the whole ChatRecordResponseDTO, and failures reach the caller only
 * as a message string. markRemarkRead takes no callback, so its outcome is never reported back.
 */
package com.beldador.message.chat.contract;

import com.beldador.common.base.Initializable;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.CheckIdentifyRequestDTO;
import com.beldador.data.request.ObtainChatRecordRequestDTO;
import com.beldador.data.request.RemarkReadRequestDTO;
import com.beldador.data.response.ChatRecordResponseDTO;

/**
 * Shared by the presenter and the model, so the presenter can pass every call straight through to
 * the model. init() comes from Initializable.
 */
public interface ChatModelContract extends Initializable{

    void loadChatRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback);
    void sendMessage(ChatDetailBean detailBean, SendCallback callback);
    void markRemarkRead(RemarkReadRequestDTO readRequestDTO);
    void checkIdentify(CheckIdentifyRequestDTO identifyRequestDTO, IdentifyCallback callback);
    void loadLatestRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback);

    /**
     * Both record loads report through this callback, with the full response on success.
     */
    interface RecordCallback{
        void onSuccess(ChatRecordResponseDTO response);
        void onError(String message);
    }

    /**
     * onError gets the same bean back so the caller can flag and re-render the message that
     * failed.
     */
    interface SendCallback{
        void onSuccess(ChatDetailBean detailBean);
        void onError(ChatDetailBean detailBean, String message);
    }

    /**
     * onSuccess carries only the boolean outcome of the identity check.
     */
    interface IdentifyCallback{
        void onSuccess(boolean isBrand);
        void onError(String message);
    }
}
