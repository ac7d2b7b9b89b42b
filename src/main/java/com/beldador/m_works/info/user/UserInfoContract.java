/*
 * Declares what the user-info screen expects from its view model. The view model exposes the user,
 * social accounts, job labels, skill, a completion flag, custom labels and appearance as LiveData.
 * It also takes refresh, load-another-user and save-work requests. The navigator adds nothing to
 * ViewModelContract.ViewModelView.
 */
package com.beldador.m_works.info.user;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.Appearance;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.bean.Works;

import java.util.List;

public interface UserInfoContract {
    interface ViewModel {
        LiveData<UserInfo> getUserInfoLiveData();
        LiveData<List<SocialAccountBean>> getSocialAccountsLiveData();
        LiveData<String> getJobLabelsLiveData();
        LiveData<String> getSkillLiveData();
        LiveData<Boolean> getNeedsCompletionLiveData();
        LiveData<List<String>> getCustomLabelsLiveData();
        LiveData<Appearance> getAppearanceLiveData();
        void onRefresh();
        void loadOtherUserInfo(String userId);
        void saveWork(Works works);
    }

    interface UserInfoNavigator extends ViewModelContract.ViewModelView {

    }
}
