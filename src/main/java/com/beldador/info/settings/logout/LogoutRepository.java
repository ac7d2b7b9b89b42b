/*
 * Combines a remote logout source with a local one that holds the logged-in state. logout goes to
 * the server and clears local data only when the server reports success. The refresh methods and
 * the LiveData getters go straight to the local source. getInstance keeps a static instance and
 * init() drops it, but the public constructor can also build separate instances.
 */
package com.beldador.info.settings.logout;

import android.arch.lifecycle.LiveData;

import com.beldador.data.request.OutLoginRequestDTO;
import com.beldador.info.settings.logout.local.LocalLogoutSource;
import com.beldador.info.settings.logout.remote.RemoteLogoutSource;

public class LogoutRepository implements LogoutContract {

    /**
     * Only getInstance sets this. Instances built with the constructor are never cached here, yet
     * their init() still clears it.
     */
    private static LogoutRepository instance;

    private LocalLogoutSource localSource;
    private RemoteLogoutSource remoteSource;

    public LogoutRepository(LocalLogoutSource localSource, RemoteLogoutSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Keeps the first instance it builds. Sources passed on later calls are ignored until init()
     * clears the cached instance.
     */
    public static LogoutRepository getInstance(LocalLogoutSource localSource, RemoteLogoutSource remoteSource) {
        if (instance == null) {
            instance = new LogoutRepository(localSource, remoteSource);
        }
        return instance;
    }

    @Override
    public void logout(OutLoginRequestDTO requestDTO, final LogoutCallback callback) {
        // Local data is cleared only after the server accepts the logout, and before the caller's
        // onSuccess runs. On error nothing local is touched and the message is passed on
        // unchanged.
        remoteSource.logout(requestDTO, new LogoutCallback() {
            @Override
            public void onSuccess() {
                clearLocalData();
                callback.onSuccess();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    @Override
    public void clearLocalData() {
        localSource.clearLocalData();
    }

    @Override
    public void refreshDomainState() {
        localSource.refreshDomainState();
    }

    @Override
    public void refreshPhoneState() {
        localSource.refreshPhoneState();
    }

    @Override
    public LiveData<Boolean> getNeedInfo() {
        return localSource.getNeedInfo();
    }

    @Override
    public LiveData<Boolean> getNoPhone() {
        return localSource.getNoPhone();
    }

    @Override
    public void init() {
        // Resets both sources, then drops the cached repository so the next getInstance builds a
        // new one.
        localSource.init();
        remoteSource.init();
        instance = null;
    }
}
