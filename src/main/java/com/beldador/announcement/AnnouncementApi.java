/*
 * Declares the announcement endpoints as Retrofit POST calls. Each method sends its DTO as the
 * request body to a relative path held in AnnouncementUrls. It returns an RxJava Observable of a
 * BaseResponseDTO that wraps the typed payload, and nothing is sent until that Observable is
 * subscribed.
 */
package com.beldador.announcement;

import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.AnnouncementDetailRequestDTO;
import com.beldador.data.request.BaseListRequestDTO;
import com.beldador.data.request.ObtainSessionRequestDTO;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.data.response.AnnouncementListResponseDTO;
import com.beldador.data.response.ApplyAnnouncementResponseDTO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The list and enrolled-list calls share BaseListRequestDTO and the list response type. Detail and
 * sign-up share AnnouncementDetailRequestDTO but return different payloads, and the
 * private-message call returns a ChatDetailBean.
 */
public interface AnnouncementApi {

    /**
     * 公告列表
     */
    @POST(AnnouncementUrls.LIST_PATH)
    Observable<BaseResponseDTO<AnnouncementListResponseDTO>>
    getAnnouncementList(@Body BaseListRequestDTO requestDTO);

    /**
     * 公告已报名列表
     */
    @POST(AnnouncementUrls.ENROLL_LIST_PATH)
    Observable<BaseResponseDTO<AnnouncementListResponseDTO>>
    getEnrolledList(@Body BaseListRequestDTO request);

    /**
     * 公告详情
     */
    @POST(AnnouncementUrls.DETAIL_PATH)
    Observable<BaseResponseDTO<AnnouncementDetailResponseDTO>>
    getAnnouncementDetail(@Body AnnouncementDetailRequestDTO requestDTO);

    /**
     * 公告报名
     */
    @POST(AnnouncementUrls.SIGN_UP_PATH)
    Observable<BaseResponseDTO<ApplyAnnouncementResponseDTO>>
    signUpAnnouncement(@Body AnnouncementDetailRequestDTO request);

    /**
     * 发起私信
     */
    @POST(AnnouncementUrls.SESSION_PATH)
    Observable<BaseResponseDTO<ChatDetailBean>> getSession(@Body ObtainSessionRequestDTO request);
}
