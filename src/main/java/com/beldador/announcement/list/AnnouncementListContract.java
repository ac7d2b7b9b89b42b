/*
 * Pairs the presenter's refresh and loadMore requests with the view callbacks that show a replaced
 * first page or an appended page, each flagged with whether more pages exist.
 */
package com.beldador.announcement.list;

import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.AnnouncementBean;

import java.util.List;

/**
 * 公告列表契约类
 *
 */

public interface AnnouncementListContract {

    interface AnnouncementListView extends MvpContract.MvpView {

        void showRefreshedData(List<AnnouncementBean> list, boolean hasMore);

        void showMoreData(List<AnnouncementBean> list, boolean hasMore);

    }

    interface Presenter {

        void refresh();

        void loadMore();

    }

}
