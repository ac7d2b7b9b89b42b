/*
 * Groups the view and presenter roles for the screen that lists announcements the user enrolled
 * in. The presenter pages the data in, and the view shows it either as a replaced list or as an
 * extended one.
 */
package com.beldador.announcement.mine;

import com.beldador.common.base.mvp.DisposableView;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.AnnouncementBean;
import com.beldador.data.response.AnnouncementListResponseDTO;

import java.util.List;

/**
 * @desc  我报名的
 */
public interface MineAnnouncementContract {

    interface MineAnnouncementModel extends DisposableView {
        void onLoaded(AnnouncementListResponseDTO listResponseDTO);
    }

    interface MineAnnouncementPresenter {
        /**
         * 刷新
         */
        void refresh();

        /**
         * 加载更多
         */
        void loadMore();
    }

    interface MineAnnouncementView extends MvpContract.MvpView {
        /**
         * hasMore tells the view whether another page may be requested after this one.
         */
        void showRefresh(List<AnnouncementBean> announcementBeans,boolean hasMore);
        void showLoadMore(List<AnnouncementBean> announcementBeans,boolean hasMore);
    }
}
