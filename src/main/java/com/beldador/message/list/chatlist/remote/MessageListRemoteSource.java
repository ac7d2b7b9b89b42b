/*
 * Performs the chat-list requests against the server. Each method builds the MessageApi service
 * through ApiClient, subscribes to the matching call, and adapts ApiClient's result callback to
 * the data-source callback. Every subscription's Disposable is registered with the inherited
 * DisposableManager, so init() can cancel all pending requests at once. init() also clears the
 * static singleton, so later getInstance calls create a new source.
 */
package com.beldador.message.list.chatlist.remote;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.request.DeleteChatItemRequestDTO;
import com.beldador.data.request.MessageListRequestDTO;
import com.beldador.data.request.StickChatItemRequestDTO;
import com.beldador.data.response.MessageListResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.message.MessageApi;
import com.beldador.message.list.chatlist.MessageListDataSource;

import io.reactivex.disposables.Disposable;

public class MessageListRemoteSource extends DisposableManager implements MessageListDataSource {
    private static MessageListRemoteSource instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private MessageListRemoteSource(){}

    public static MessageListRemoteSource getInstance() {
        if (instance == null)
            instance = new MessageListRemoteSource();
        return instance;
    }

    @Override
    public void loadMessageList(MessageListRequestDTO dto, final MessageListCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).findLetterList(dto), new ApiClient.ResultCallback<MessageListResponseDTO>() {
            @Override
            public void onSuccess(MessageListResponseDTO messageListResponseDTO) {
                // The decoded response is passed through unchanged to the caller's callback.
                callback.onSuccess(messageListResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is dropped; callers receive only the message.
                callback.onFailure(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets clearDisposables in init() cancel this request
                // if teardown happens before it completes.
                addDisposable(d);
            }
        });
    }

    @Override
    public void deleteChatItem(DeleteChatItemRequestDTO dto, final DeleteCallback callback) {
        // The response body is ignored; delete success carries no data to the caller.
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).deleteChatSession(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void stickChatItem(StickChatItemRequestDTO dto, final StickCallback callback) {
        // Sticking an item uses the chat-sort endpoint; as with delete, only success or the
        // failure message is reported.
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).setChatSort(dto), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    // Disposes pending requests and drops the shared instance.
    @Override
    public void init() {
        clearDisposables();
        instance = null;
    }
}
