/*
 * A fragment with a presenter, whose view is built in a fixed order each time it is created. The
 * same delayed refresh helper as BaseMVPActivity is offered here. The presenter is detached on
 * destroy.
 */
package com.beldador.common.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment with a presenter: onCreateView inflates getLayoutId, creates the presenter, then runs
 * initView and initListener.
 */
public abstract class BaseMVPFragment extends Fragment {

    /**
     * Delay in milliseconds between showing the refresh indicator and calling onDelayedRefresh.
     */
    private static final long REFRESH_DELAY_MS = 300;

    protected MvpContract.Presenter presenter;
    protected FragmentActivity activity;

    public abstract MvpContract.Presenter createPresenter();

    public abstract int getLayoutId();

    public abstract void initView(View root);

    public abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View root = inflater.inflate(getLayoutId(), container, false);
        // Made after inflating but before initView, so initView and initListener can use the
        // presenter; it is remade each time the view is created.
        presenter = createPresenter();
        initView(root);
        initListener();
        return root;
    }

    /**
     * Shows the refresh indicator, then calls onDelayedRefresh.
     */
    public void startRefresh(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(true);
        // Posted to the refresh view, so onDelayedRefresh runs about 300 ms later on the main
        // thread.
        refreshLayout.postDelayed(this::onDelayedRefresh, REFRESH_DELAY_MS);
    }

    public void stopRefresh(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Empty by default; a subclass overrides it to load data, then calls stopRefresh.
     */
    public void onDelayedRefresh() {
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreateView ever ran, when no
        // presenter exists.
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}
