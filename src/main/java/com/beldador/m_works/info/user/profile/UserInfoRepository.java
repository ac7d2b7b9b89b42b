/*
 * Defines one contract for user profile data that a facade, a local store and a network source all
 * implement. Requests run asynchronously and report through the nested listener interfaces. A save
 * path pushes a fetched profile into storage, and LiveData getters expose the cached profile,
 * social accounts, labels, appearance and completion flag. Each implementer leaves the methods it
 * does not handle as no-ops or null returns.
 */
package com.beldador.m_works.info.user.profile;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.Initializable;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.request.EditWorkRequestDTO;
import com.beldador.data.request.UserInfoRequestDTO;

import java.util.List;

public interface UserInfoRepository extends Initializable{

    void requestUserInfo(BaseRequestDTO baseRequestDTO,UserInfoRequestListener userInfoRequestListener);

    void fetchUserInfo(BaseRequestDTO baseRequestDTO);

    void saveUserInfo(UserInfo userInfo);

    void requestOtherUserInfo(UserInfoRequestDTO userInfoRequestDTO,UserInfoCallback userInfoCallback);

    void submitWork(EditWorkRequestDTO editWorkRequestDTO,OperationListener operationListener);

    void submitWorkForResult(EditWorkRequestDTO editWorkRequestDTO, WorkCallback workCallback);

    void addWork( int socialAccountId,Works works);


    LiveData<UserInfo> getUserInfo();

    LiveData<List<SocialAccountBean>> getSocialAccounts();

    LiveData<String> getJobLabels();

    LiveData<String> getSkillLabels();

    LiveData<List<String>> getAllLabels();

    LiveData<Appearance> getAppearance();

    LiveData<Boolean> getNeedsCompletion();


    /**
     * Has only a success method, so a failed request produces no call on this listener.
     */
    interface UserInfoRequestListener{
        void requestUserInfoSuccess(UserInfo userInfo);
    }

    interface UserInfoCallback{
        void onSuccess(UserInfo userInfo);

        void onFailure(String errorMsg);
    }

    /**
     * Receives one message string for both outcomes: the facade passes a fixed success text or the
     * server's failure message.
     */
    interface OperationListener{
        void operateListener(String message);
    }

    /**
     * Carries the saved work on success so the caller can store it, or only an error message on
     * failure.
     */
    interface WorkCallback{
        void onSuccess(Works works);

        void onFailure(String message);
    }




}
