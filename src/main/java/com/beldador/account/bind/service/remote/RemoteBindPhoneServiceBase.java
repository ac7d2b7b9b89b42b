/*
 * Gives remote services empty defaults for init, auth-code requests and result-callback binding;
 * implementations override the ones they serve.
 */
package com.beldador.account.bind.service.remote;

import com.beldador.account.bind.service.BindPhoneService;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;

public interface RemoteBindPhoneServiceBase extends BindPhoneService {
    @Override
    default void init() {}

    @Override
    default void bindPhone(BindPhoneRequestDTO requestDTO, BindResultCallback callback) {}

    @Override
    default void requestAuthCode(ObtainAuthCodeRequestDTO requestDTO, AuthCodeCallback callback) {}
}
