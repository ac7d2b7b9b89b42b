/*
 * Requests the list of announcements the user enrolled in from the HTTP API and forwards the
 * outcome to the caller's callback. Each subscription is recorded so that release can cancel
 * requests still pending. One instance is shared until then.
 */
package com.beldador.announcement.mine.data.remote;

import com.beldador.announcement.AnnouncementApi;
import com.beldador.announcement.mine.data.MineAnnouncementRepository;
import com.beldador.common.base.DisposableManager;
import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;
import com.beldador.http.ApiClient;

import io.reactivex.disposables.Disposable;

/**
 * @desc  我的公告远程数据源
 */
public class MineAnnouncementRemoteSource extends DisposableManager implements MineAnnouncementRepository {
    private static MineAnnouncementRemoteSource instance;

    private MineAnnouncementRemoteSource() {
    }

    public static MineAnnouncementRemoteSource getInstance(){
        if(instance==null){
            instance = new MineAnnouncementRemoteSource();
        }
        return instance;
    }

    @Override
    public void loadList(BaseListRequestDTO requestDTO, ListCallback callback) {
        // A new service proxy is built on each call, and ApiClient.subscribe routes the outcome to
        // the overrides below.
        ApiClient.subscribe(ApiClient.createService(AnnouncementApi.class).getEnrolledList(requestDTO), new ApiClient.ResultCallback<AnnouncementListResponseDTO>() {
            @Override
            public void onSuccess(AnnouncementListResponseDTO o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // The error code is discarded; callers see only the message text.
                callback.onFailure(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    @Override
    public void release() {
        // Disposes of pending requests so their callbacks no longer reach the caller, then drops
        // the shared instance.
        clearDisposables();
        instance = null;
    }
}
