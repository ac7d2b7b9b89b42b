package com.beldador.info;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.AddSuggestRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.request.OutLoginRequestDTO;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.data.response.RequestRegionResponseDTO;
import com.beldador.data.response.SocialInfoResponseDTO;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the user-info screens. Each call POSTs its DTO as the body.
 */
public interface ApiService {

    // settings, personal detail, platforms

    @POST("blogger-app/info/getSocialInfo")
    Observable<BaseResponseDTO<SocialInfoResponseDTO>> getSocialInfo(@Body BaseRequestDTO requestDTO);

    @POST("blogger-app/info/completeInfo")
    Observable<BaseResponseDTO<UserInfo>> completeInfo(@Body CompleteInfoRequestDTO requestDTO);

    @POST("blogger-app/info/bindAccount")
    Observable<BaseResponseDTO<Object>> bindAccount(@Body BindAccountRequestDTO requestDTO);

    @POST("blogger-app/info/addCustomPlat")
    Observable<BaseResponseDTO<Object>> addCustomPlat(@Body AddCustomPlatRequestDTO requestDTO);

    @POST("blogger-app/info/deleteCustomPlat")
    Observable<BaseResponseDTO<Object>> deleteCustomPlat(@Body DeleteCustomPlatRequestDTO requestDTO);

    @POST("blogger-app/info/getUserInfo")
    Observable<BaseResponseDTO<UserInfo>> getUserInfo(@Body BaseRequestDTO requestDTO);

    @POST("blogger-app/info/updateUserInfo")
    Observable<BaseResponseDTO<UserInfo>> updateUserInfo(@Body UpdateInfoRequestDTO requestDTO);

    @POST("blogger-app/info/getRegions")
    Observable<BaseResponseDTO<RequestRegionResponseDTO>> getRegions(@Body BaseRequestDTO requestDTO);

    @POST("blogger-app/info/outLogin")
    Observable<BaseResponseDTO<Object>> outLogin(@Body OutLoginRequestDTO requestDTO);

    @POST("blogger-app/info/addSuggest")
    Observable<BaseResponseDTO<Object>> addSuggest(@Body AddSuggestRequestDTO requestDTO);
}
