/*
 * Joins a network-backed and a locally stored user repository behind one UserRepository. Unread
 * counts and user info are fetched remotely, while saving and the setup check go to local storage.
 * Fetched user info is written locally before the caller hears about it.
 */
package com.beldador.main.main.user;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.main.main.user.local.LocalUserRepository;
import com.beldador.main.main.user.remote.RemoteUserRepository;

public class CompositeUserRepository implements UserRepository{
    private RemoteUserRepository remote;
    private LocalUserRepository local;
    private static CompositeUserRepository instance;

    private CompositeUserRepository(RemoteUserRepository remote, LocalUserRepository local) {
        this.remote = remote;
        this.local = local;
    }

    /**
     * Lazily created singleton: the two repositories are used only on the first call, and later
     * calls return the existing instance with its first collaborators.
     */
    public static CompositeUserRepository getInstance(RemoteUserRepository remote, LocalUserRepository local){
        if(instance == null){
            instance = new CompositeUserRepository(remote, local);
        }
        return instance;
    }

    @Override
    public void requestTotalUnRead(BaseRequestDTO baseRequestDTO, StringCallback callback) {
        remote.requestTotalUnRead(baseRequestDTO, callback);
    }

    @Override
    public void requestUserInfo(BaseRequestDTO baseRequestDTO, UserInfoCallback callback) {
        // The wrapper handed to remote is never null, so a null caller callback only skips the
        // notification, not the local save.
        remote.requestUserInfo(baseRequestDTO, new UserInfoCallback() {
            @Override
            public void userInfo(UserInfo userInfo) {
                // 如果请求了最新的用户信息，那么同时更新本地保存的用户信息
                saveUserInfo(userInfo);
                if (callback != null) {
                    callback.userInfo(userInfo);
                }
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        local.saveUserInfo(userInfo);
    }

    @Override
    public boolean needsUserSetup() {
        return local.needsUserSetup();
    }

    @Override
    public void init() {
        // Resets local, then remote, then drops this singleton, so the next getInstance builds a
        // new composite.
        local.init();
        remote.init();
        instance = null;
    }
}
