/*
 * Declares the data-layer operations for an announcement's detail screen: loading the detail,
 * applying to it, and obtaining a chat session. Each operation reports back asynchronously through
 * its own callback interface, and init is inherited from Initializable.
 */
package com.beldador.announcement.detail.repository;

import com.beldador.common.base.Initializable;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.AnnouncementDetailRequestDTO;
import com.beldador.data.request.ObtainSessionRequestDTO;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.data.response.ApplyAnnouncementResponseDTO;

/**
 * 公告详情 model 层接口定义
 *
 */

public interface AnnouncementDetailContract extends Initializable {

    /**
     * 加载公告详情回调接口
     */
    interface DetailCallback {

        void onDetailLoaded(AnnouncementDetailResponseDTO dto);

        /**
         * Detail failures carry only a message, while apply and chat failures also pass an error
         * code.
         */
        void onError(String msg);

    }

    /**
     * 公告报名回调接口
     */
    interface ApplyCallback {

        void onApplied(ApplyAnnouncementResponseDTO dto);

        /**
         * msg is the failure text and errorCode the result code of the failed request, so callers
         * can branch on the code rather than on the message.
         */
        void onError(String msg, String errorCode);

    }

    /**
     * 获取聊天会话回调接口
     */
    interface ChatCallback {

        void onChatLoaded(ChatDetailBean bean);

        void onError(String msg, String errorCode);

    }


    /**
     * 加载公告详情
     *
     * @param detailRequestDTO
     * @param callback
     */
    void loadDetail(AnnouncementDetailRequestDTO detailRequestDTO, AnnouncementDetailContract.DetailCallback callback);

    /**
     * 公告报名
     *
     * @param detailRequestDTO
     * @param callback
     */
    void applyAnnouncement(AnnouncementDetailRequestDTO detailRequestDTO, AnnouncementDetailContract.ApplyCallback callback);

    /**
     * 获取聊天会话
     *
     * @param requestDTO
     * @param callback
     */
    void obtainChatSession(ObtainSessionRequestDTO requestDTO, AnnouncementDetailContract.ChatCallback callback);

}
