/*
 * Fetches the full announcement list from the HTTP API and hands the result to a repository
 * callback. Each request's subscription is kept so that it can be cancelled. One lazily created
 * instance is shared until init discards it.
 */
package com.beldador.announcement.list.data.remote;

import com.beldador.announcement.AnnouncementApi;
import com.beldador.announcement.list.data.AnnouncementListRepository;
import com.beldador.common.base.DisposableManager;
import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;
import com.beldador.http.ApiClient;

import io.reactivex.disposables.Disposable;

/**
 * @desc  公告列表
 */
public class AnnouncementListRemoteSource extends DisposableManager implements AnnouncementListRepository {
    private static AnnouncementListRemoteSource instance;

    private AnnouncementListRemoteSource() {
    }

    public static AnnouncementListRemoteSource getInstance(){
        if(instance==null){
            instance = new AnnouncementListRemoteSource();
        }
        return instance;
    }

    @Override
    public void loadList(BaseListRequestDTO requestDTO, ListCallback callback) {
        // A new service proxy is created on every call, and ApiClient.subscribe reports the
        // outcome through the three overrides below.
        ApiClient.subscribe(ApiClient.createService(AnnouncementApi.class).getAnnouncementList(requestDTO), new ApiClient.ResultCallback<AnnouncementListResponseDTO>() {
            @Override
            public void onSuccess(AnnouncementListResponseDTO announcementListResponseDTO) {
                callback.onSuccess(announcementListResponseDTO);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // Only the message reaches the caller; the error code is dropped.
                callback.onFailure(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Tracked so that init can dispose of a request that is still in flight.
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void init() {
        // Disposing first stops pending callbacks, and nulling the field lets getInstance create a
        // new source afterwards.
        clearDisposables();
        instance = null;
    }
}
