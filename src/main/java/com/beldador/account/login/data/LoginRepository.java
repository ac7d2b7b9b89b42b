/*
 * Joins a remote and a local LoginDataSource behind one singleton. A login goes to the remote
 * source, and on success the user is handed to the local source before the result code is
 * reported. The auth-code countdown first asks the remote source for a code and starts the local
 * timer only after that succeeds. init resets both sources and clears the singleton, so the next
 * getInstance builds a fresh repository.
 */
package com.beldador.account.login.data;

import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.response.LoginResponseDTO;

public class LoginRepository implements LoginDataSource{

    private static LoginRepository instance;
    private LoginDataSource remoteSource;
    private LoginDataSource localSource;

    private LoginRepository(LoginDataSource remoteSource,LoginDataSource localSource){
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    /**
     * The first call fixes both sources; later calls return the same instance and ignore their
     * arguments until init clears it.
     */
    public static LoginRepository getInstance(LoginDataSource remoteSource,LoginDataSource localSource) {

        if (instance == null) {
            instance = new LoginRepository(remoteSource,localSource);
        }
        return instance;
    }

    @Override
    public void login(LoginRequestDTO loginRequestDTO,final LoginResultCallback callback) {
        // Adapts the remote LoginCallback to the caller's LoginResultCallback, so the caller never
        // sees the response DTO.
        remoteSource.login(loginRequestDTO, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponseDTO loginResponse) {
                // 登录成功后保存用户信息
                saveUserInfo(loginResponse.getUser());
                // The user is stored before the result code goes out, so whoever handles the
                // result can already read the saved info.
                callback.onResult(loginResponse.getResultCode());
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void login(LoginRequestDTO loginRequestDTO, LoginCallback callback) {

    }

    @Override
    public void countdownAuthCode(final long seconds, final ObtainAuthCodeRequestDTO obtainAuthCodeRequest, final CountdownCallback callback) {
        // 先请求验证码，成功后开始倒计时
        remoteSource.obtainAuthCode(obtainAuthCodeRequest, new AuthCodeCallback() {
            @Override
            public void onSuccess() {
                // The timer starts only after the server accepted the request; on failure no tick
                // fires and only onError is called.
                localSource.countdownAuthCode(seconds,obtainAuthCodeRequest,callback);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO obtainAuthCodeRequest, AuthCodeCallback callback) {
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        localSource.saveUserInfo(userInfo);
    }

    @Override
    public void init() {
        localSource.init();
        remoteSource.init();
        // After this, getInstance creates a new repository with whatever sources it is given next.
        instance = null;
    }
}
