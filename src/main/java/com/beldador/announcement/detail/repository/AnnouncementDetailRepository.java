/*
 * Forwards every detail operation unchanged to the AnnouncementDetailModel it holds, kept as a
 * lazily created shared instance. init resets the model and drops that instance, so the next
 * getInstance builds a fresh repository.
 */
package com.beldador.announcement.detail.repository;

import com.beldador.announcement.detail.repository.remote.AnnouncementDetailModel;
import com.beldador.data.request.AnnouncementDetailRequestDTO;
import com.beldador.data.request.ObtainSessionRequestDTO;

/**
 * 公告详情中转仓库
 *
 */

public class AnnouncementDetailRepository implements AnnouncementDetailContract {

    private static AnnouncementDetailRepository instance;

    private AnnouncementDetailModel model;

    private AnnouncementDetailRepository(AnnouncementDetailModel model) {
        this.model = model;
    }

    /**
     * The model argument is used only when no instance exists; later calls return the existing
     * repository and ignore the passed model until init clears it.
     */
    public static AnnouncementDetailRepository getInstance(AnnouncementDetailModel model) {
        if (instance == null) {
            instance = new AnnouncementDetailRepository(model);
        }
        return instance;
    }

    @Override
    public void loadDetail(AnnouncementDetailRequestDTO detailRequestDTO, DetailCallback callback) {
        model.loadDetail(detailRequestDTO, callback);
    }

    @Override
    public void applyAnnouncement(AnnouncementDetailRequestDTO detailRequestDTO, ApplyCallback callback) {
        model.applyAnnouncement(detailRequestDTO, callback);
    }

    @Override
    public void obtainChatSession(ObtainSessionRequestDTO requestDTO, ChatCallback callback) {
        model.obtainChatSession(requestDTO, callback);
    }

    @Override
    public void init() {
        model.init();
        // The model is reset before the static reference is dropped.
        instance = null;
    }
}
