/*
 * Declares both sides of the platform-list screen: the Presenter takes the view's requests, and
 * the PlatView receives the two lists, success signals and the move to the next registration step.
 */
package com.beldador.info.plat.list;

import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.CustomPlatBean;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;

import java.util.List;

public interface PlatListContract {
    interface Presenter {
        void deleteCustomPlat(int id);

        void addCustomPlat(AddCustomPlatRequestDTO request);

        void bindAccount(BindAccountRequestDTO request);

        /**
         * holdUp set to true shows the loading dialog before the request is sent.
         */
        void loadSocialList(boolean holdUp);

        //完善资料
        void finishRegistration();
    }

    interface PlatView extends MvpContract.MvpView {
        void showSocialList(List<SocialInfoBean> infoBeans);

        void showCustomPlatList(List<CustomPlatBean> customPlatBeans);

        void onAddSuccess();

        void onDeleteSuccess();

        void onBindSuccess();

        void onUnbindSuccess();

        void navigateToPersonalDetail();
    }
}
