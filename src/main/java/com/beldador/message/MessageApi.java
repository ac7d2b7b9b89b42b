/*
 * Retrofit service for the chat endpoints: every method POSTs to a ChatUrls path, sends its
 * argument as the request body and returns an RxJava Observable of BaseResponseDTO wrapping the
 * typed payload. Calls with no useful payload use Object, and checkBrandUser yields a Boolean.
 * addLetterDetail and sendMessage hit the same path with different body types, and both yield a
 * ChatDetailBean.
 */
package com.beldador.message;

import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.CheckIdentifyRequestDTO;
import com.beldador.data.request.DeleteChatItemRequestDTO;
import com.beldador.data.request.MessageListRequestDTO;
import com.beldador.data.request.ObtainChatRecordRequestDTO;
import com.beldador.data.request.RemarkReadRequestDTO;
import com.beldador.data.request.SearchChatListRequestDTO;
import com.beldador.data.request.SendMessageRequestDTO;
import com.beldador.data.request.StickChatItemRequestDTO;
import com.beldador.data.response.ChatRecordResponseDTO;
import com.beldador.data.response.MessageListResponseDTO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Implemented at runtime by Retrofit; with the RxJava adapter each call returns a cold Observable,
 * so no request is sent until something subscribes.
 */
public interface MessageApi {

    /**
     * Fetches the conversation list; it is the only method here whose payload type is
     * MessageListResponseDTO.
     */
    @POST(ChatUrls.FIND_LETTER_LIST_URL)
    Observable<BaseResponseDTO<MessageListResponseDTO>> findLetterList(@Body MessageListRequestDTO requestDTO);

    /**
     * 获取聊天记录
     */
    @POST(ChatUrls.LETTER_DETAIL_URL)
    Observable<BaseResponseDTO<ChatRecordResponseDTO>> getLetterDetail(@Body ObtainChatRecordRequestDTO requestDTO);

    /**
     * remark read
     */
    @POST(ChatUrls.SET_LAST_READ)
    Observable<BaseResponseDTO<Object>> setLastRead(@Body RemarkReadRequestDTO requestDTO);

    /**
     * 添加会话消息
     */
    @POST(ChatUrls.ADD_LETTER_URL)
    Observable<BaseResponseDTO<ChatDetailBean>> addLetterDetail(@Body ChatDetailBean chatDetailBean);

    /**
     * 删除会话
     */
    @POST(ChatUrls.DELETE_SESSION_URL)
    Observable<BaseResponseDTO<Object>> deleteChatSession(@Body DeleteChatItemRequestDTO requestDTO);

    /**
     * set sort
     */
    @POST(ChatUrls.SET_SORT_URL)
    Observable<BaseResponseDTO<Object>> setChatSort(@Body StickChatItemRequestDTO requestDTO);

    /**
     * 发送消息
     */
    @POST(ChatUrls.ADD_LETTER_URL)
    Observable<BaseResponseDTO<ChatDetailBean>> sendMessage(@Body SendMessageRequestDTO requestDTO);

    /**
     * get chat friend list
     */
    @POST(ChatUrls.CHAT_FRIEND_LIST_URL)
    Observable<BaseResponseDTO<ChatRecordResponseDTO>> getChatFriendList(@Body SearchChatListRequestDTO requestDTO);

    /**
     * 获取最新的聊天记录
     */
    @POST(ChatUrls.FIND_LATEST_LETTER_LIST_URL)
    Observable<BaseResponseDTO<ChatRecordResponseDTO>> getLatestLetterDetail(@Body ObtainChatRecordRequestDTO requestDTO);

    /**
     * 判断是否为品牌用户
     */
    @POST(ChatUrls.BRAND_USER_URL)
    Observable<BaseResponseDTO<Boolean>> checkBrandUser(@Body CheckIdentifyRequestDTO requestDTO);

}
