/*
 * Passes list loading straight through to a remote source, and keeps one shared instance that init
 * drops again.
 */
package com.beldador.announcement.list.data;

import com.beldador.announcement.list.data.remote.AnnouncementListRemoteSource;
import com.beldador.data.request.BaseListRequestDTO;

public class AnnouncementListRepositoryImpl implements AnnouncementListRepository {
    private static AnnouncementListRepositoryImpl instance;
    private AnnouncementListRemoteSource remoteSource;

    public AnnouncementListRepositoryImpl(AnnouncementListRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * The argument is used only when no instance exists yet; later calls return the existing
     * instance with its original source.
     */
    public static AnnouncementListRepositoryImpl getInstance(AnnouncementListRemoteSource remoteSource) {
        if (instance == null) {
            instance = new AnnouncementListRepositoryImpl(remoteSource);
        }
        return instance;
    }

    @Override
    public void loadList(BaseListRequestDTO requestDTO, ListCallback callback) {
        remoteSource.loadList(requestDTO,callback);
    }

    @Override
    public void init() {
        remoteSource.init();
        // Clearing the field after the source is reset makes the next getInstance call build a
        // fresh repository.
        instance = null;
    }
}
