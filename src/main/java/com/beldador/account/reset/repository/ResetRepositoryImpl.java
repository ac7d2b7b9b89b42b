/*
 * Sends password-reset and auth-code requests to a remote source and phone lookups to a local
 * source, behind one shared instance. Each remote callback is wrapped and passed straight through,
 * and init tears both sources down and drops the shared instance.
 */
package com.beldador.account.reset.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.account.reset.repository.local.ResetLocalDataSource;
import com.beldador.account.reset.repository.remote.ResetRemoteDataSource;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.data.request.ResetPasswordRequestDTO;

public class ResetRepositoryImpl implements ResetRepository {

    private static ResetRepositoryImpl instance;

    private ResetRemoteDataSource remote;
    private ResetLocalDataSource local;

    private ResetRepositoryImpl(ResetRemoteDataSource remote, ResetLocalDataSource local) {
        this.remote = remote;
        this.local = local;
    }

    /**
     * Only the first call uses its arguments. Later calls return the existing instance and ignore
     * the sources passed in, until init clears it.
     */
    public static ResetRepositoryImpl getInstance(ResetRemoteDataSource remote, ResetLocalDataSource local) {
        if (instance == null) {
            instance = new ResetRepositoryImpl(remote, local);
        }
        return instance;
    }

    @Override
    public void resetPassword(ResetPasswordRequestDTO request, ResetPasswordCallback callback) {
        // The wrapper forwards success and the error message one-to-one, so callers see exactly
        // what the remote source reports.
        remote.resetPassword(request, new ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    @Override
    public void obtainAuthCode(ObtainAuthCodeRequestDTO request, ObtainAuthCodeCallback callback) {
        remote.obtainAuthCode(request, new ObtainAuthCodeCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    @Override
    public LiveData<String> getPhoneNumber() {
        return local.getPhoneNumber();
    }

    /**
     * Resets local, then remote, then nulls the shared instance, so the next getInstance call
     * builds a fresh repository from the sources it receives.
     */
    @Override
    public void init() {
        local.init();
        remote.init();
        instance = null;
    }

}
