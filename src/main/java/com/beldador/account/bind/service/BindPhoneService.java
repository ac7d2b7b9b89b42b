package com.beldador.account.bind.service;

import com.beldador.common.base.Initializable;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;

/**
 * 绑定手机号Service
 */
public interface BindPhoneService extends Initializable {

    /**
     * Request an auth code
     *
     * @param requestDTO 请求验证码
     * @param callback   返回请求结果
     */
    void requestAuthCode(ObtainAuthCodeRequestDTO requestDTO, AuthCodeCallback callback);

    /**
     * Bind phone for user
     *
     * @param requestDTO 绑定手机号
     * @param callback   绑定的回调
     */
    void bindPhone(BindPhoneRequestDTO requestDTO, BindResultCallback callback);

    /**
     * 绑定手机号
     *
     * @param requestDTO 绑定手机号
     * @param callback   返回绑定成功或者失败
     */
    void bindPhone(BindPhoneRequestDTO requestDTO, BindPhoneCallback callback);

    /**
     * Cache mobile
     *
     * @param mobile 手机号
     */
    void cachePhone(String mobile,String id);

    /**
     * 绑定手机号返回回调
     */
    interface BindPhoneCallback {
        /**
         * 绑定成功
         *
         * @param phone 绑定成功的手机号
         */
        void onSuccess(String phone,String id);

        /**
         * 绑定失败
         *
         * @param error 绑定的错误信息
         */
        void onError(String error);
    }

    /**
     * auth code callback
     */
    interface AuthCodeCallback {

        /**
         * Called with no payload when the code request succeeds. A failure carries only a message.
         */
        void onSuccess();

        void onError(String error);
    }

    /**
     * Define the callback when bind phone finished
     */
    interface BindResultCallback {

        /**
         * Unlike BindPhoneCallback, this carries no phone or id. BindPhoneServiceImpl receives
         * those and caches them before calling it.
         */
        void onSuccess();

        void onError(String error);
    }
}
