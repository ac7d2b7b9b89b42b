/*
 * Defines the login data contract that the repository and its remote and local sources share:
 * sending a login, requesting an auth code, running a countdown once a code is sent, and storing
 * the logged-in user. Results arrive asynchronously through the nested callback interfaces, not as
 * return values. Implementations use Initializable's init to drop their subscriptions and reset
 * their singleton.
 */
package com.beldador.account.login.data;

import com.beldador.common.base.Initializable;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.response.LoginResponseDTO;

/**
 * 登录数据资源主接口
 */
public interface LoginDataSource extends Initializable{

    /**
     * 登录
     *
     * @param loginRequestDTO 登录请求参数
     * @param callback        登录结果回调
     */
    void login(LoginRequestDTO loginRequestDTO, LoginCallback callback);

    /**
     * 获取验证码
     *
     * @param seconds                倒计时时间
     * @param obtainAuthCodeRequest  获取验证码请求参数
     * @param callback               验证码倒计时回调
     */
    void countdownAuthCode(long seconds, ObtainAuthCodeRequestDTO obtainAuthCodeRequest, CountdownCallback callback);

    /**
     * 获取验证码
     *
     * @param obtainAuthCodeRequest  获取验证码请求参数
     * @param callback               验证码请求结果回调
     */
    void obtainAuthCode(ObtainAuthCodeRequestDTO obtainAuthCodeRequest, AuthCodeCallback callback);

    /**
     * Reports only the server's result code; LoginRepository builds it on the LoginCallback
     * overload and stores the user before passing the code on.
     */
    void login(LoginRequestDTO loginRequestDTO,LoginResultCallback callback);

    /**
     * Local sources write the user to storage; HttpLoginDataSource leaves this empty.
     */
    void saveUserInfo(UserInfo userInfo);

    /**
     * 登录结果回调接口
     */
    interface LoginCallback {

        /**
         * @param loginResponse 服务器返回数据
         */
        void onSuccess(LoginResponseDTO loginResponse);

        void onError(String error);
    }

    interface CountdownCallback{

        /**
         * Receives the seconds still left, counting down to 0 in CountdownLoginDataSource.
         */
        void onTick(long second);

        /**
         * Called after the last tick, and also when the timer stream fails.
         */
        void onFinish();

        /**
         * LoginRepository uses this when the auth-code request fails, before any tick.
         */
        void onError(String error);

    }

    interface AuthCodeCallback{

        void onSuccess();

        void onError(String error);
    }

    interface LoginResultCallback{
        void onResult(int resultCode);

        void onError(String error);
    }
}
