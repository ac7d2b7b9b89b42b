/*
 * Passes list requests through to the enrolled-announcement remote source, and shares one instance
 * until release.
 */
package com.beldador.announcement.mine.data;

import com.beldador.announcement.mine.data.remote.MineAnnouncementRemoteSource;
import com.beldador.data.request.BaseListRequestDTO;

/**
 * @desc 我的公告
 */
public class MineAnnouncementRepositoryImpl implements MineAnnouncementRepository {
    private static MineAnnouncementRepositoryImpl instance;
    private MineAnnouncementRemoteSource remoteSource;

    private MineAnnouncementRepositoryImpl(MineAnnouncementRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * The argument matters only on the first call or after release; otherwise the stored source is
     * kept.
     */
    public static MineAnnouncementRepositoryImpl getInstance(MineAnnouncementRemoteSource remoteSource) {
        if(instance == null){
            instance = new MineAnnouncementRepositoryImpl(remoteSource);
        }
        return instance;
    }

    @Override
    public void loadList(BaseListRequestDTO requestDTO, ListCallback callback) {
        remoteSource.loadList(requestDTO, callback);
    }

    @Override
    public void release() {
        remoteSource.release();
        // Release clears the source's requests first, then forgets this instance so the next
        // getInstance starts fresh.
        instance = null;
    }
}
