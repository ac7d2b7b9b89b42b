/*
 * Wraps the chat endpoints of MessageApi behind ChatModelContract as one lazily created shared
 * instance. Each method builds the service through ApiClient and subscribes with a ResultCallback
 * that forwards the outcome to the caller's callback. Each subscription's Disposable goes to the
 * inherited DisposableManager, so init can clear pending requests. init also drops the instance,
 * so the next getInstance builds a fresh model. Sending copies the server's reply onto the
 * caller's own bean and marks failures on it.
 */
package com.beldador.message.chat.model;

import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.CheckIdentifyRequestDTO;
import com.beldador.data.request.ObtainChatRecordRequestDTO;
import com.beldador.data.request.RemarkReadRequestDTO;
import com.beldador.data.response.ChatRecordResponseDTO;
import com.beldador.http.ApiClient;
import com.beldador.message.MessageApi;
import com.beldador.message.chat.contract.ChatModelContract;

import io.reactivex.disposables.Disposable;

public class ChatModel extends DisposableManager implements ChatModelContract {

    private static ChatModel instance;
    private ChatModel(){

    }
    /**
     * Creates the model on first call. After init has reset the field to null, the next call
     * creates a new one.
     */
    public static ChatModel getInstance(){
        if (instance == null){
            instance = new ChatModel();
        }
        return instance;
    }


    /**
     * Loads a page of chat records through getLetterDetail. On failure only the message text
     * reaches the callback; the code is dropped.
     */
    @Override
    public void loadChatRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).getLetterDetail(loadRequestDTO), new ApiClient.ResultCallback<ChatRecordResponseDTO>() {
            @Override
            public void onSuccess(ChatRecordResponseDTO chatRecordResponseDTO) {
                callback.onSuccess(chatRecordResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets init's clearDisposables cancel a request still
                // in flight.
                addDisposable(d);
            }
        });
    }

    /**
     * On every path the callback receives the detailBean the caller passed in, never the server
     * object. On success the server's fields are written onto that same object, so anyone holding
     * it sees the stored message's id, time and other values.
     */
    @Override
    public void sendMessage(final ChatDetailBean detailBean, final SendCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).addLetterDetail(detailBean), new ApiClient.ResultCallback<ChatDetailBean>() {
            @Override
            public void onSuccess(ChatDetailBean chatDetailBean) {
                // A successful call with a null body still counts as a failed send. The bean is
                // flagged and a fixed error text is reported.
                if (chatDetailBean == null){
                    detailBean.setSendError(true);
                    callback.onError(detailBean, "发送失败");
                }else{
                    detailBean.setSendError(false);
                    detailBean.setMsgType(chatDetailBean.getMsgType());
                    detailBean.setType(chatDetailBean.getType());
                    detailBean.setByUser(chatDetailBean.getByUser());
                    detailBean.setAttachment(chatDetailBean.getAttachment());
                    detailBean.setShow(chatDetailBean.isShow());
                    detailBean.setShowTime(chatDetailBean.getShowTime());
                    detailBean.setId(chatDetailBean.getId());
                    detailBean.setUpdateTime(chatDetailBean.getUpdateTime());
                    detailBean.setNumId(chatDetailBean.getNumId());
                    detailBean.setSessionKey(chatDetailBean.getSessionKey());
                    detailBean.setAttitudeType(chatDetailBean.getAttitudeType());
                    detailBean.setSelf(chatDetailBean.isSelf());
                    detailBean.setCircularId(chatDetailBean.getCircularId());
                    detailBean.setCircularName(chatDetailBean.getCircularName());
                    detailBean.setContent(chatDetailBean.getContent());
                    detailBean.setSort(chatDetailBean.isSort());
                    callback.onSuccess(detailBean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A transport or server failure flags the same bean as errored and passes on the
                // server's message.
                detailBean.setSendError(true);
                callback.onError(detailBean, msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * Fire-and-forget: both outcomes are ignored. The subscription is still registered so init can
     * cancel it.
     */
    @Override
    public void markRemarkRead(RemarkReadRequestDTO readRequestDTO) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).setLastRead(readRequestDTO), new ApiClient.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * Passes the Boolean from checkBrandUser straight to the callback.
     */
    @Override
    public void checkIdentify(CheckIdentifyRequestDTO identifyRequestDTO, IdentifyCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).checkBrandUser(identifyRequestDTO), new ApiClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isBrand) {
                callback.onSuccess(isBrand);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * Same flow as loadChatRecords, but it calls getLatestLetterDetail.
     */
    @Override
    public void loadLatestRecords(ObtainChatRecordRequestDTO loadRequestDTO, RecordCallback callback) {
        ApiClient.subscribe(ApiClient.createService(MessageApi.class).getLatestLetterDetail(loadRequestDTO), new ApiClient.ResultCallback<ChatRecordResponseDTO>() {
            @Override
            public void onSuccess(ChatRecordResponseDTO chatRecordResponseDTO) {
                callback.onSuccess(chatRecordResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * Clears the disposables collected by onSubscribe, then drops the instance so getInstance
     * returns a new model.
     */
    @Override
    public void init() {
        clearDisposables();
        instance = null;
    }
}
