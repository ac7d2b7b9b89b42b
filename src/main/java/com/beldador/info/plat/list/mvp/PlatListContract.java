/*
 * Declares the platform list operations, each paired with its own result interface. The view
 * interfaces extend DisposableView, whose showToast the remote repository uses for failure
 * messages. CompleteInfoCallback and CompleteInfoListener are plain callbacks. init, inherited
 * from Initializable, is how the repositories reset their state.
 */
package com.beldador.info.plat.list.mvp;

import com.beldador.common.base.Initializable;
import com.beldador.common.base.mvp.DisposableView;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.response.SocialInfoResponseDTO;

import java.util.List;

/**
 * One contract implemented by PlatRepositoryImpl and both repositories. Each implementation fills in
 * only the operations it handles and leaves the others empty.
 */
public interface PlatListContract extends Initializable {

    void loadSocialInfo(LoadSocialInfoView view);

    /**
     * Takes the whole loaded list; the local repository keeps only the names of the bound entries.
     */
    void saveSocialInfoList(List<SocialInfoBean> list);

    /**
     * This overload receives the resulting UserInfo on success, or an error message on failure.
     */
    void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoCallback callback);

    /**
     * This overload reports only success or failure, with no user data.
     */
    void completeInfo(CompleteInfoRequestDTO dto, CompleteInfoListener listener);

    void addCustomPlat(AddCustomPlatRequestDTO dto, AddCustomPlatView view);

    void deleteCustomPlat(DeleteCustomPlatRequestDTO dto, DeleteCustomPlatView view);

    void bindAccount(BindAccountRequestDTO dto, BindAccountView view);

    interface LoadSocialInfoView extends DisposableView {

        void onLoadSuccess(SocialInfoResponseDTO response);
    }

    interface CompleteInfoCallback {

        void onUserInfoLoaded(UserInfo userInfo);

        void onLoadFailed(String message);
    }


    interface CompleteInfoListener {

        void onCompleteSuccess();

        void onCompleteFailed(String message);
    }


    interface AddCustomPlatView extends DisposableView {

        void onAddSuccess();
    }

    interface DeleteCustomPlatView extends DisposableView {

        void onDeleteSuccess();
    }


    interface BindAccountView extends DisposableView {

        /**
         * 未掉起授权界面，表示用户已经授权过
         */
        void onBindWithoutLink();

        /**
         * 需要掉起授权界面
         */
        void onBindWithLink();
    }

}
