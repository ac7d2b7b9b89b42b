/*
 * Declares the contract for loading the announcement list. A request object goes in, and the
 * result or an error message comes back through a callback instead of a return value.
 */
package com.beldador.announcement.list.data;

import com.beldador.common.base.Initializable;
import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;

/**
 * @desc  公告列表
 */
public interface AnnouncementListRepository extends Initializable {
    /**
     * 所有公告列表
     * @param requestDTO
     * @param callback
     */
    void loadList(BaseListRequestDTO requestDTO,ListCallback callback);

    interface ListCallback{
        void onSuccess(AnnouncementListResponseDTO response);
        void onFailure(String errorMsg);
    }
}
