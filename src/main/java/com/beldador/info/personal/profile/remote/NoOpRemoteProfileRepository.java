/*
 * Default bodies for all seven ProfileRepository methods, each doing nothing, so a remote
 * repository overrides only the calls it sends over the network. RemoteProfileRepository overrides
 * the UserInfoCallback forms of fetch and update plus loadProvinces. The StatusCallback fetch and
 * CompletionCallback update therefore stay empty on the remote side, which is why the composite
 * calls the UserInfoCallback forms.
 */
package com.beldador.info.personal.profile.remote;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.info.personal.profile.ProfileRepository;

public interface NoOpRemoteProfileRepository extends ProfileRepository {

    @Override
    default LiveData<UserInfo> observeUserInfo() {
        // Remote implementations expose no observable state, so this stays null.
        return null;
    }

    @Override
    default void fetchUserInfo(BaseRequestDTO requestDTO, StatusCallback callback) {
        return;
    }

    @Override
    default void fetchUserInfo(BaseRequestDTO requestDTO, UserInfoCallback callback) {

    }

    @Override
    default void saveUserInfo(UserInfo userInfo) {

    }

    @Override
    default void updateUserInfo(UpdateInfoRequestDTO requestDTO, CompletionCallback callback) {

    }

    @Override
    default void updateUserInfo(UpdateInfoRequestDTO requestDTO, UserInfoCallback callback) {

    }

    @Override
    default void loadProvinces(BaseRequestDTO requestDTO, ProvinceCallback callback) {

    }
}
