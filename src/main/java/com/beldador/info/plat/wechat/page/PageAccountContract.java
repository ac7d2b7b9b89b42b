/*
 * Defines the MVP interfaces for the public account screen: the view that the activity implements,
 * the presenter contract it calls, a repository that performs the network requests, and the
 * callback through which the repository reports results. Bind and unbind appear at each level, and
 * region loading shows up as loadInitialData, loadRegions, onRegionsLoaded and showRegions.
 */
package com.beldador.info.plat.wechat.page;

import com.beldador.common.base.mvp.DisposableView;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.SocialInfoBean;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.response.RequestRegionResponseDTO;

/**
 *
 * 微信公众平台
 *
 */
public interface PageAccountContract {

    interface PageAccountView extends MvpContract.MvpView {

        /** 显示微信平台详情 */
        void showAccountInfo(SocialInfoBean accountInfo);

        /** 显示地区数据 */
        void showRegions(RequestRegionResponseDTO responseDTO);

        void onBindSuccess();

        void onUnbindSuccess();
    }

    interface PageAccountPresenterContract {

        /** 加载地区等默认数据 */
        void loadInitialData();

        /** 绑定账号 */
        void bindAccount(BindAccountRequestDTO accountRequestDTO);

        void unbindAccount(BindAccountRequestDTO accountRequestDTO);
    }

    /** 数据层 */
    interface PageAccountRepository {

        void loadRegions(BaseRequestDTO requestDTO);

        void bindAccount(BindAccountRequestDTO accountRequestDTO);

        void unbindAccount(BindAccountRequestDTO accountRequestDTO);
    }

    /**
     * Extends DisposableView, which supplies addDisposable; the repository uses it to hand over
     * each request subscription.
     */
    interface PageAccountRepositoryCallback extends DisposableView {

        void onRegionsLoaded(RequestRegionResponseDTO responseDTO);

        void onBindSuccess();

        void onUnbindSuccess();
    }
}
