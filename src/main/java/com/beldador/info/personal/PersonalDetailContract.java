/*
 * Declares the contract between the personal-detail screen and its view model: an empty view
 * marker, plus the loading, observing, submitting and province-lookup operations the view model
 * must provide.
 */
package com.beldador.info.personal;

import android.arch.lifecycle.LiveData;

import com.beldador.common.base.architecture.ViewModelContract;
import com.beldador.data.bean.ProvinceBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.UpdateInfoRequestDTO;

import java.util.List;

public interface PersonalDetailContract {

    interface PersonalDetailView extends ViewModelContract.ViewModelView {}

    interface PersonalDetailViewModelApi {
        void loadUserInfo();

        LiveData<UserInfo> getUserInfo();

        void submitUpdate(UpdateInfoRequestDTO requestDTO);

        List<ProvinceBean> getProvinces();
    }
}
