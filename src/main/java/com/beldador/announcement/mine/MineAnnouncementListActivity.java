/*
 * Shows the user's enrolled announcements in a pull-to-refresh list with a load-more footer.
 * Swipe, delayed refresh and the footer each call into the presenter. The presenter answers with
 * showRefresh, showLoadMore or hideLoading, and each of these updates the adapter, ends the
 * matching spinner or footer state and sets setStartCheck(true) on the list.
 */
package com.beldador.announcement.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.annunciate.R;
import com.beldador.common.base.mvp.BaseMVPActivity;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.AnnouncementBean;
import com.beldador.util.ToastUtils;
import com.beldador.widget.recyclerview.EmptyRecyclerView;
import com.beldador.widget.recyclerview.wrapper.HeaderFooterAdapter;

import java.util.List;

/**
 * @desc  我的报名公告列表
 */
@Route(path = "/announcement/mine/list")
public class MineAnnouncementListActivity extends BaseMVPActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        MineAnnouncementContract.MineAnnouncementView,
        HeaderFooterAdapter.LoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    /**
     * Items are set and appended through this wrapper, which adds the load-more footer around
     * listAdapter.
     */
    private HeaderFooterAdapter adapter;
    private MineAnnouncementAdapter listAdapter;
    private TextView emptyView;

    @Override
    public MvpContract.Presenter createPresenter() {
        // Built through newPresenter so that the presenter receives this activity as its view.
        return newPresenter();
    }

    public MineAnnouncementPresenterImpl newPresenter() {
        return new MineAnnouncementPresenterImpl(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mine_announcement);
    }

    @Override
    public void initData() {
        refreshLayout = findViewById(R.id.activity_mine_anno_refresh_layout);
        recyclerView = findViewById(R.id.activity_mine_anno_list);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void initListener() {
        // Needs the views found in initData. The adapter must exist before startRefresh, since a
        // finished refresh writes into it.
        setupRecyclerView();
        startRefresh(refreshLayout);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        listAdapter = new MineAnnouncementAdapter(this);
        adapter = new HeaderFooterAdapter(listAdapter,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView, 1);
    }

    @Override
    public void loadData() {
        // Swipe and scroll listeners are attached here, apart from setupRecyclerView, so requests
        // from them start only after this has run.
        adapter.setOnLoadMoreListener(recyclerView,this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showRefresh(List<AnnouncementBean> announcementBeans, boolean hasMore) {
        // A refresh replaces the whole list. finishRefresh comes after the items so the footer
        // reflects the new page.
        adapter.setData(announcementBeans);
        stopRefresh(refreshLayout);
        adapter.finishRefresh(hasMore);
        recyclerView.setStartCheck(true);
    }

    @Override
    public void showLoadMore(List<AnnouncementBean> announcementBeans, boolean hasMore) {
        adapter.appendData(announcementBeans);
        adapter.finishLoadMore(hasMore);
        recyclerView.setStartCheck(true);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // The presenter calls this when either request type fails, so it ends both the swipe
        // spinner and the footer. Passing false tells the footer that no further page is offered.
        stopRefresh(refreshLayout);
        adapter.finishLoadMore(false);
        recyclerView.setStartCheck(true);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * The presenter's refresh restarts paging from row 0.
     */
    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        ((MineAnnouncementPresenterImpl)presenter).refresh();
    }

    /**
     * The footer has reached the end of the list, so the next page is fetched from the presenter's
     * current offset.
     */
    @Override
    public void onLoadMore() {
        ((MineAnnouncementPresenterImpl)presenter).loadMore();
    }

    /**
     * A swipe starts over from the first page, the same as the delayed refresh.
     */
    @Override
    public void onRefresh() {
        ((MineAnnouncementPresenterImpl)presenter).refresh();
    }
}
