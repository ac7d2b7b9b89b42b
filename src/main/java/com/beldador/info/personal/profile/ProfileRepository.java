/*
 * Contract for profile data: a LiveData view of the current user, remote-style fetch and update
 * calls, a local save, and a province lookup, each async call reporting through one of the nested
 * callback interfaces. Fetch and update come in two overloads: one reports only success or
 * failure, the other hands back the resulting UserInfo. Because it extends Initializable,
 * implementations also provide init, which the shown implementations use to reset their state.
 */
package com.beldador.info.personal.profile;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.ProvinceBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;

import java.util.List;

public interface ProfileRepository extends Initializable {

    LiveData<UserInfo> observeUserInfo();

    /**
     * Status-only form: success carries no data, so callers read the result through
     * observeUserInfo.
     */
    void fetchUserInfo(BaseRequestDTO requestDTO, StatusCallback callback);

    /**
     * Data-returning form: success delivers the fetched UserInfo to the callback.
     */
    void fetchUserInfo(BaseRequestDTO requestDTO, UserInfoCallback callback);

    void saveUserInfo(UserInfo userInfo);

    /**
     * Completion-only form of the update; the other overload returns the updated user.
     */
    void updateUserInfo(UpdateInfoRequestDTO requestDTO, CompletionCallback callback);

    void updateUserInfo(UpdateInfoRequestDTO requestDTO, UserInfoCallback callback);

    void loadProvinces(BaseRequestDTO requestDTO, ProvinceCallback callback);

    interface MessageCallback {

        void onError(String msg);
    }

    interface CompletionCallback {

        void onSuccess();

        void onError(String msg);
    }

    interface UserInfoCallback {

        void onSuccess(UserInfo userInfo);

        void onError(String msg);
    }

    interface StatusCallback {

        void onSuccess();

        void onError(String msg);
    }

    /**
     * Success delivers the province list; failures carry only a message.
     */
    interface ProvinceCallback {

        void onError(String msg);

        void onSuccess(List<ProvinceBean> provinces);
    }

    interface UserInfoResultCallback {

        void onSuccess(UserInfo userInfo);

        void onError(String msg);
    }
}
