/*
 * Defines the conversation list's MVP contract. The presenter refreshes, pages, pins and deletes
 * conversations. The view receives a replacing first page, an appended page, a removed position,
 * or the news that pinning succeeded.
 */
package com.beldador.message.list;

import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.ChatDetailBean;

import java.util.List;

public interface MessageListContract {
    interface Presenter {

        void refresh();

        void stickChat(String byUserId, boolean sort);

        void deleteChat(String byUserId, int position);

        void loadMore();
    }

    interface MessageListView extends MvpContract.MvpView {

        void showRefreshList(List<ChatDetailBean> result, boolean hasNextPage);

        void onItemDeleted(int position);

        void onStickSuccess();

        void showMoreList(List<ChatDetailBean> result, boolean hasNextPage);

    }
}
