/*
 * Declares the Retrofit service for account actions, where each method POSTs its request object as
 * the body to a path taken from ApiUrls. Each call returns an RxJava Observable, so the request
 * only goes out once something subscribes.
 */
package com.beldador.account;

import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;
import com.beldador.data.request.VerifyPhoneRequestDTO;
import com.beldador.data.response.LoginResponseDTO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountApi {
    @POST(ApiUrls.AUTH_CODE_URL)
    Observable<BaseResponseDTO<Object>> getAuthCode(@Body ObtainAuthCodeRequestDTO requestDTO);

    /**
     * login and bindPhone are the only calls with a typed payload in the response wrapper. The
     * other calls leave it as Object.
     */
    @POST(ApiUrls.LOGIN_URL)
    Observable<BaseResponseDTO<LoginResponseDTO>> login(@Body LoginRequestDTO requestDTO);

    @POST(ApiUrls.BIND_PHONE_URL)
    Observable<BaseResponseDTO<UserInfo>> bindPhone(@Body BindPhoneRequestDTO requestDTO);

    @POST(ApiUrls.UPDATE_PASSWORD_URL)
    Observable<BaseResponseDTO<Object>> resetPassword(@Body ResetPasswordRequestDTO requestDTO);

    @POST(ApiUrls.REMOVE_PHONE_URL)
    Observable<BaseResponseDTO<Object>> removePhone(@Body VerifyPhoneRequestDTO requestDTO);

    /**
     * This call uses the same request type as getAuthCode but goes to a different path.
     */
    @POST(ApiUrls.AUTH_CODE_BY_TYPE_URL)
    Observable<BaseResponseDTO<Object>> getAuthCodeByType(@Body ObtainAuthCodeRequestDTO requestDTO);
}
