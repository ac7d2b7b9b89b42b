/*
 * Retrofit interface for the profile and works calls. Each endpoint is a POST with the request
 * object as its body, answered by an Observable of the common BaseResponseDTO wrapper.
 */
package com.beldador.m_works;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.request.DeleteWorkRequestDTO;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.data.request.UserInfoRequestDTO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the profile and works screens.
 */
public interface WorkApi {
    /** The logged-in user's own profile. */
    @POST("blogger-app/user/getUserInfo")
    Observable<BaseResponseDTO<UserInfo>> getUserInfo(@Body BaseRequestDTO requestDTO);

    /** Another user's public profile. */
    @POST("blogger-app/user/getCommonUserInfo")
    Observable<BaseResponseDTO<UserInfo>> getCommonUserInfo(@Body UserInfoRequestDTO requestDTO);

    /** Adds a work to a social account, or edits the work whose id is set. */
    @POST("blogger-app/works/save")
    Observable<BaseResponseDTO<Works>> saveWork(@Body EditWorkRequestDTO requestDTO);

    /**
     * Deletes the work named in the request. The response data has no fixed type, so it is read as
     * Object.
     */
    @POST("blogger-app/works/delete")
    Observable<BaseResponseDTO<Object>> deleteWork(@Body DeleteWorkRequestDTO requestDTO);
}
