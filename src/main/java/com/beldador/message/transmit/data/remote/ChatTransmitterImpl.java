/*
 * Runs the forwarding operations as MessageApi calls subscribed through ApiClient and converts
 * each result into a call on the caller's ChatTransmitter callback. Every subscription's
 * Disposable is passed to addDisposable, and init() empties those with clearDisposables. The class
 * is a lazily created singleton, and init() also drops the instance, so the next getInstance
 * builds a new one.
 */
package com.beldador.message.transmit.data.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.SearchChatListRequestDTO;
import com.beldador.data.response.ChatRecordResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.message.MessageApi;
import com.beldador.message.transmit.data.ChatTransmitter;

import io.reactivex.disposables.Disposable;

/**
 * Runs the forwarding requests through ApiClient; init() disposes those still running.
 */
public class ChatTransmitterImpl extends DisposableManager implements ChatTransmitter {
    private static ChatTransmitterImpl instance;

    private ChatTransmitterImpl() {
    }

    public static ChatTransmitterImpl getInstance() {
        if (instance == null)
            instance = new ChatTransmitterImpl();
        return instance;
    }

    @Override
    public void searchChatList(SearchChatListRequestDTO dto, final ListCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).getChatFriendList(dto), new ApiClient.ResultCallback<ChatRecordResponseDTO>() {
            @Override
            public void onSuccess(ChatRecordResponseDTO responseDTO) {
                // A null response becomes a null list rather than an error, so a ListCallback must
                // accept null.
                callback.onSuccess(responseDTO == null ? null : responseDTO.getList());
            }

            @Override
            public void onFailure(String code, String msg) {
                // The error code is dropped; only the message reaches the callback.
                callback.onError(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * The bean goes as the chat screen sends a new message; TransmitDialog has set its receiver.
     */
    @Override
    public void sendChat(ChatDetailBean bean, final SendCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).addLetterDetail(bean), new ApiClient.ResultCallback<ChatDetailBean>() {
            @Override
            public void onSuccess(ChatDetailBean chatDetailBean) {
                // The bean echoed by the server is dropped; the caller gets only the success
                // signal.
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeping the Disposable lets init() cancel this send if it is still running.
                addDisposable(d);
            }
        });
    }

    @Override
    public void init() {
        clearDisposables();
        instance = null;
    }
}
