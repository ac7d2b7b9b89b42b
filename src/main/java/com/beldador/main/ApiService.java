/*
 * Both endpoints are POST calls that send a BaseRequestDTO as the body and return a
 * BaseResponseDTO wrapped in an RxJava Observable.
 */
package com.beldador.main;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.UserInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the main page: the current user and the unread message total.
 */
public interface ApiService {

    @POST("blogger-app/user/getUserInfo")
    Observable<BaseResponseDTO<UserInfo>> getUserInfo(@Body BaseRequestDTO requestDTO);

    /**
     * The unread total arrives as a String, not a number.
     */
    @POST("blogger-app/privateLetter/getTotalUnRead")
    Observable<BaseResponseDTO<String>> getTotalUnRead(@Body BaseRequestDTO requestDTO);
}
