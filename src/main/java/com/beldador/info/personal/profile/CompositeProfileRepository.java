/*
 * Combines a local and a remote ProfileRepository behind one object: observeUserInfo reads from
 * the local side, while fetches, updates and province loading go to the remote side. On a
 * successful remote fetch or update, the returned user is saved locally before the caller is told
 * of success, so LiveData observers and the caller's callback see the same state. The object is a
 * process-wide singleton built on the first getInstance call. init resets both wrapped
 * repositories and drops the singleton, so the next getInstance builds a new one from its
 * arguments.
 */
package com.beldador.info.personal.profile;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;

public class CompositeProfileRepository implements ProfileRepository {
    private static CompositeProfileRepository instance;

    private ProfileRepository localRepository;
    private ProfileRepository remoteRepository;

    /**
     * Only the first call's repositories are kept; arguments to later calls are ignored until init
     * clears the instance.
     */
    public static CompositeProfileRepository getInstance(ProfileRepository localRepo,
                                                         ProfileRepository remoteRepo) {
        if (instance == null) {
            instance = new CompositeProfileRepository(localRepo, remoteRepo);
        }
        return instance;
    }

    private CompositeProfileRepository(ProfileRepository localRepo, ProfileRepository remoteRepo) {
        localRepository = localRepo;
        remoteRepository = remoteRepo;
    }

    @Override
    public LiveData<UserInfo> observeUserInfo() {
        // Observers get the local repository's LiveData, which changes when saveUserInfo runs
        // after a remote result.
        return localRepository.observeUserInfo();
    }

    @Override
    public void fetchUserInfo(BaseRequestDTO requestDTO, StatusCallback callback) {
        // Store the fetched user locally before reporting success
        remoteRepository.fetchUserInfo(requestDTO, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                saveUserInfo(userInfo);
                // The caller only learns that the fetch worked; the new user data reaches it
                // through observeUserInfo, not through this callback.
                callback.onSuccess();
            }

            @Override
            public void onError(String msg) {
                // A failed fetch leaves local storage untouched and only forwards the message.
                callback.onError(msg);
            }
        });
    }

    @Override
    public void fetchUserInfo(BaseRequestDTO requestDTO, UserInfoCallback callback) {

    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        localRepository.saveUserInfo(userInfo);
    }

    @Override
    public void updateUserInfo(UpdateInfoRequestDTO requestDTO, CompletionCallback callback) {
        // The remote side is called with its user-returning overload, and the returned user is
        // written locally before completion is signalled, as in fetchUserInfo.
        remoteRepository.updateUserInfo(requestDTO, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                saveUserInfo(userInfo);
                callback.onSuccess();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void updateUserInfo(UpdateInfoRequestDTO requestDTO, UserInfoCallback callback) {

    }

    @Override
    public void loadProvinces(BaseRequestDTO requestDTO, ProvinceCallback callback) {
        // Provinces are not cached locally; the remote result goes straight to the caller.
        remoteRepository.loadProvinces(requestDTO, callback);
    }

    @Override
    public void init() {
        // Both wrapped repositories are reset before this instance is dropped; later calls on a
        // reference already held still reach the reset repositories.
        localRepository.init();
        remoteRepository.init();
        instance = null;
    }
}
