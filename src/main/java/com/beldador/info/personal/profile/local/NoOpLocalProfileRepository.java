/*
 * Default bodies for all seven ProfileRepository methods declared in the shown interface, each
 * doing nothing, so a local repository overrides only what it supports. LocalProfileRepository
 * overrides observeUserInfo and saveUserInfo; its fetch, update and province calls fall through to
 * these empty bodies. init has no default here and must still be written by implementers.
 */
package com.beldador.info.personal.profile.local;

import android.arch.lifecycle.LiveData;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.info.personal.profile.ProfileRepository;

public interface NoOpLocalProfileRepository extends ProfileRepository {
    @Override
    default LiveData<UserInfo> observeUserInfo() {
        // Implementers that keep this default hand callers null, so they must override it before
        // anyone observes.
        return null;
    }

    @Override
    default void fetchUserInfo(BaseRequestDTO requestDTO, StatusCallback callback) {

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
