/*
 * Builds each announcement repository by passing its remote source's getInstance result into the
 * repository's own getInstance. Callers get a ready repository without having to pick or construct
 * its data source.
 */
package com.beldador.announcement.factory;

import com.beldador.announcement.detail.repository.AnnouncementDetailRepository;
import com.beldador.announcement.detail.repository.remote.AnnouncementDetailModel;
import com.beldador.announcement.list.data.AnnouncementListRepositoryImpl;
import com.beldador.announcement.list.data.remote.AnnouncementListRemoteSource;
import com.beldador.announcement.mine.data.MineAnnouncementRepositoryImpl;
import com.beldador.announcement.mine.data.remote.MineAnnouncementRemoteSource;

public class AnnouncementProvider {

    /**
     * Returns the concrete list repository type, wired to the remote list source.
     */
    public static AnnouncementListRepositoryImpl announcementList() {

        return AnnouncementListRepositoryImpl.getInstance(AnnouncementListRemoteSource.getInstance());
    }

    /**
     * The detail repository is paired with AnnouncementDetailModel as its source.
     */
    public static AnnouncementDetailRepository announcementDetail() {

        return AnnouncementDetailRepository.getInstance(AnnouncementDetailModel.getInstance());
    }

    /**
     * Wires the repository behind the user's own announcements to its remote source.
     */
    public static MineAnnouncementRepositoryImpl myAnnouncement() {

        return MineAnnouncementRepositoryImpl.getInstance(MineAnnouncementRemoteSource.getInstance());
    }
}
