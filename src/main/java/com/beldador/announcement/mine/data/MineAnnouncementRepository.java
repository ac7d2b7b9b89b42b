/*
 * Loads the list of announcements the user enrolled in and releases pending requests, with results
 * arriving through the nested callback.
 */
package com.beldador.announcement.mine.data;

import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;

/**
 * @desc  我的公告
 */
public interface MineAnnouncementRepository {
    void loadList(BaseListRequestDTO requestDTO,ListCallback callback);
    void release();
    interface ListCallback{
        void onSuccess(AnnouncementListResponseDTO responseDTO);
        void onFailure(String error);
    }
}
