/*
 * Shows the announcement list with pull-to-refresh and automatic load-more. The
 * AnnouncementListAdapter is wrapped in a HeaderFooterAdapter that drives paging, and refresh or
 * load-more events call the presenter. Results come back through showRefreshedData, showMoreData
 * or showToast. The title bar's right text opens the user's own announcement list.
 */
package com.beldador.announcement.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.annunciate.R;
import com.beldador.common.base.mvp.BaseMVPFragment;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.AnnouncementBean;
import com.beldador.util.ToastUtils;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.recyclerview.wrapper.HeaderFooterAdapter;

import java.util.List;

/**
 * 公告列表界面
 *
 */

@Route(path = "/announcement/fragment/list")
public class AnnouncementListFragment extends BaseMVPFragment implements SwipeRefreshLayout
        .OnRefreshListener, AnnouncementListContract.AnnouncementListView, TitleBarLayout.RightTextClickListener, HeaderFooterAdapter.LoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TitleBarLayout titleBar;

    private AnnouncementListAdapter listAdapter;
    private HeaderFooterAdapter loadMoreAdapter;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public static AnnouncementListFragment newInstance() {
        return new AnnouncementListFragment();
    }

    public AnnouncementListPresenter newPresenter() {
        return new AnnouncementListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_announcement_list;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.fragment_announcement_refresh);
        recyclerView = view.findViewById(R.id.fragment_announcement_list_view);
        titleBar = view.findViewById(R.id.fragment_announcement_title_bar);
    }


    @Override
    public void initListener() {
        setupRecyclerView();
        // Must follow setupRecyclerView, because setOnLoadMoreListener uses loadMoreAdapter, which is
        // created there.
        setupListeners();
        // startRefresh runs last, once the adapter and all listeners exist.
        startRefresh(refreshLayout);
    }

    private void setupRecyclerView() {
        // Data is fed only through loadMoreAdapter, which wraps listAdapter.
        listAdapter = new AnnouncementListAdapter(activity);
        loadMoreAdapter = new HeaderFooterAdapter(listAdapter, activity);
        recyclerView.setAdapter(loadMoreAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }

    private void setupListeners() {
        titleBar.setTvRightClickListener(this);
        // 刷新监听
        refreshLayout.setOnRefreshListener(this);
        // 自动加载更多布局监听
        loadMoreAdapter.setOnLoadMoreListener(recyclerView, this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
        // Both the load-more footer and the refresh indicator are finished here, because the error
        // path does not say whether a refresh or a load-more failed. false is passed where
        // showMoreData passes hasMore.
        loadMoreAdapter.finishLoadMore(false);
        stopRefresh(refreshLayout);
    }

    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        // A delayed refresh runs the same presenter refresh as a pull gesture.
        onRefresh();
    }

    /**
     * The presenter is cast to its concrete type because createPresenter returns the general
     * MvpContract.Presenter.
     */
    @Override
    public void onRefresh() {
        ((AnnouncementListPresenter) presenter).refresh();
    }

    @Override
    public void onLoadMore() {
        ((AnnouncementListPresenter) presenter).loadMore();
    }

    @Override
    public void showRefreshedData(List<AnnouncementBean> list, boolean hasMore) {
        // The response's hasMore flag is handed to the wrapper before the new first page replaces
        // the old rows.
        loadMoreAdapter.finishRefresh(hasMore);
        stopRefresh(refreshLayout);
        loadMoreAdapter.setData(list);
    }

    @Override
    public void showMoreData(List<AnnouncementBean> list, boolean hasMore) {
        // Next-page rows are appended after the existing ones rather than replacing them.
        loadMoreAdapter.finishLoadMore(hasMore);
        loadMoreAdapter.appendData(list);
    }

    /**
     * 我的查看全部，跳转后界面
     */
    @Override
    public void onRightTextClick() {
        // Opens "/announcement/mine/list", skipping ARouter interceptors through greenChannel.
        ARouter.getInstance().build("/announcement/mine/list").greenChannel().navigation();
    }

    /**
     * Left empty, so the presenter's hideLoading calls have no visible effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
