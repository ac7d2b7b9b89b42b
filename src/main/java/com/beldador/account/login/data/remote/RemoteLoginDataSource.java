/*
 * Gives remote sources empty defaults for every operation except saveUserInfo. A default that is
 * not overridden does nothing and never invokes its callback. HttpLoginDataSource overrides only
 * the two network calls, saveUserInfo and init.
 */
package com.beldador.account.login.data.remote;

import com.beldador.account.login.data.LoginDataSource;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;

public interface RemoteLoginDataSource extends LoginDataSource{

    @Override
    default void login(LoginRequestDTO loginRequestDTO, LoginCallback callback) {

    }

    @Override
    default void login(LoginRequestDTO loginRequestDTO, LoginResultCallback callback) {

    }

    @Override
    default void countdownAuthCode(long seconds, ObtainAuthCodeRequestDTO obtainAuthCodeRequest, CountdownCallback callback) {


    }

    @Override
    default void obtainAuthCode(ObtainAuthCodeRequestDTO obtainAuthCodeRequest, AuthCodeCallback callback) {

    }

    @Override
    default void init() {

    }
}
