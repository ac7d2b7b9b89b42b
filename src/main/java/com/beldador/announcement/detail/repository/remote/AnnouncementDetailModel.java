/*
 * Performs the announcement detail network calls. Each method builds an AnnouncementApi service
 * through ApiClient, subscribes to the matching request, and maps ApiClient's success and failure
 * results onto the contract's callbacks. Every subscription's Disposable is registered with the
 * inherited DisposableManager, so init can cancel all pending requests at once and then drop the
 * shared instance.
 */
package com.beldador.announcement.detail.repository.remote;

import com.beldador.announcement.AnnouncementApi;
import com.beldador.announcement.detail.repository.AnnouncementDetailContract;
import com.beldador.common.base.DisposableManager;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.AnnouncementDetailRequestDTO;
import com.beldador.data.request.ObtainSessionRequestDTO;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.data.response.ApplyAnnouncementResponseDTO;
import com.beldador.http.ApiClient;

import io.reactivex.disposables.Disposable;

/**
 * 公告详情
 *
 */

public class AnnouncementDetailModel extends DisposableManager implements AnnouncementDetailContract {

    private static AnnouncementDetailModel instance;

    /**
     * Lazily creates one shared model; after init sets the field to null, the next call builds a
     * new model.
     */
    public static AnnouncementDetailModel getInstance() {
        if (instance == null) instance = new AnnouncementDetailModel();
        return instance;
    }

    @Override
    public void loadDetail(AnnouncementDetailRequestDTO detailRequestDTO, DetailCallback callback) {
        ApiClient.subscribe(ApiClient.createService(AnnouncementApi.class).getAnnouncementDetail(detailRequestDTO), new ApiClient.ResultCallback<AnnouncementDetailResponseDTO>() {
            @Override
            public void onSuccess(AnnouncementDetailResponseDTO data) {
                callback.onDetailLoaded(data);
            }

            @Override
            public void onFailure(String relCode, String codeInfo) {
                // DetailCallback.onError takes only a message, so relCode is dropped here.
                callback.onError(codeInfo);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets clearDisposables in init cancel this request.
                addDisposable(d);
            }
        });
    }

    @Override
    public void applyAnnouncement(AnnouncementDetailRequestDTO detailRequestDTO, ApplyCallback callback) {
        ApiClient.subscribe(ApiClient.createService(AnnouncementApi.class).signUpAnnouncement(detailRequestDTO), new ApiClient.ResultCallback<ApplyAnnouncementResponseDTO>() {
            @Override
            public void onSuccess(ApplyAnnouncementResponseDTO data) {
                callback.onApplied(data);
            }

            @Override
            public void onFailure(String relCode, String codeInfo) {
                // The arguments are swapped: ApiClient gives the code first and the text second,
                // while ApplyCallback.onError takes the message first and the code second.
                callback.onError(codeInfo, relCode);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void obtainChatSession(ObtainSessionRequestDTO requestDTO, ChatCallback callback) {
        ApiClient.subscribe(ApiClient.createService(AnnouncementApi.class).getSession(requestDTO),new ApiClient.ResultCallback<ChatDetailBean>() {
            @Override
            public void onSuccess(ChatDetailBean data) {
                callback.onChatLoaded(data);
            }

            @Override
            public void onFailure(String relStatus, String msg) {
                // The same swap applies here, with relStatus going to the code argument.
                callback.onError(msg, relStatus);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void init() {
        // The tracked requests are cleared before the shared reference is dropped.
        clearDisposables();
        instance = null;
    }
}
