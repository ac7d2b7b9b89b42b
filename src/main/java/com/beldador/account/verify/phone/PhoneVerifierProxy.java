/*
 * Puts a remote and a local PhoneVerifier behind one process-wide instance. The three request
 * operations go to the remote verifier, which relays its outcomes unchanged, while phoneNumber is
 * read from the local verifier. init initialises both delegates and drops the cached proxy so that
 * the next getInstance call builds a fresh one.
 */
package com.beldador.account.verify.phone;

import android.arch.lifecycle.LiveData;

import com.beldador.account.verify.phone.local.LocalPhoneVerifier;
import com.beldador.data.request.BindPhoneRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.VerifyPhoneRequestDTO;

/**
 * 手机验证代理（本地和远程）
 */
public class PhoneVerifierProxy implements PhoneVerifier {

    private static PhoneVerifierProxy instance;

    private PhoneVerifier remote;
    private LocalPhoneVerifier local;

    private PhoneVerifierProxy(PhoneVerifier remote, LocalPhoneVerifier local) {
        this.remote = remote;
        this.local = local;
    }

    /**
     * The arguments are used only on the first call; later calls return the existing proxy and
     * ignore the delegates passed, until init clears the instance.
     */
    public static PhoneVerifierProxy getInstance(PhoneVerifier remote, LocalPhoneVerifier local) {

        if (instance == null) {
            instance = new PhoneVerifierProxy(remote, local);
        }

        return instance;
    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback) {

        // The anonymous wrapper forwards onSuccess and onError unchanged to the caller's callback;
        // verifyPhone and bindPhone follow the same pattern.
        remote.obtainAuthCode(request, new ObtainAuthCodeCallback() {

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    @Override
    public void verifyPhone(VerifyPhoneRequestDTO request, VerifyPhoneCallback callback) {
        remote.verifyPhone(request, new VerifyPhoneCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO request, BindPhoneCallback callback) {
        remote.bindPhone(request, new BindPhoneCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    @Override
    public void init() {
        remote.init();
        local.init();
        // Clearing the static reference after both delegates are initialised means the next
        // getInstance creates a new proxy with the delegates supplied then, while this object
        // keeps its current references.
        instance = null;
    }

    @Override
    public LiveData<String> phoneNumber() {
        // The number comes from local storage rather than the network; the remote verifier's
        // phoneNumber returns null.
        return local.phoneNumber();
    }
}
