/*
 * Combines a remote service for network calls with a local service for caching, behind one lazily
 * created singleton. requestAuthCode passes straight through to the remote side. bindPhone calls
 * the remote side and, on success, caches the phone locally before reporting success. init resets
 * both parts and drops the singleton.
 */
package com.beldador.account.bind.service;

import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;

public class BindPhoneServiceImpl implements BindPhoneService {
    private static BindPhoneServiceImpl instance;
    private BindPhoneService localService;
    private BindPhoneService remoteService;

    /**
     * The arguments are used only when no instance exists; later calls ignore them and return the
     * existing object until init clears it.
     */
    public static BindPhoneServiceImpl getInstance(BindPhoneService localService, BindPhoneService remoteService) {
        if (instance == null) {
            instance = new BindPhoneServiceImpl(localService, remoteService);
        }
        return instance;
    }

    private BindPhoneServiceImpl(BindPhoneService localService, BindPhoneService remoteService) {
        this.localService = localService;
        this.remoteService = remoteService;
    }

    @Override
    public void requestAuthCode(ObtainAuthCodeRequestDTO requestDTO, AuthCodeCallback callback) {

        remoteService.requestAuthCode(requestDTO, new AuthCodeCallback() {

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO requestDTO, BindResultCallback callback) {
        remoteService.bindPhone(requestDTO, new BindPhoneCallback() {
            @Override
            public void onSuccess(String phone,String id) {
                // The cache is written before the caller is told, so anything reacting to success
                // already finds the new phone stored.
                cachePhone(phone,id);

                callback.onSuccess();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void cachePhone(String mobile,String id) {
        localService.cachePhone(mobile,id);
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO requestDTO, BindPhoneCallback callback) {

    }



    @Override
    public void init() {
        remoteService.init();
        localService.init();
        // After this, getInstance builds a fresh object, but code still holding the old reference
        // keeps using it.
        instance = null;
    }
}
