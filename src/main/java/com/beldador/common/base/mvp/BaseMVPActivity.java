/*
 * Creates the presenter before the base hooks run, so initView, initData, initListener and
 * loadData can all use it. It also adds a delayed refresh helper and a short vibration, and
 * detaches the presenter when the screen is destroyed.
 */
package com.beldador.common.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;

import com.beldador.common.base.BaseActivity;

/**
 * A screen with a presenter, created before the base hooks run.
 */
public abstract class BaseMVPActivity extends BaseActivity {

    /**
     * Delay in milliseconds between showing the refresh indicator and calling onDelayedRefresh.
     */
    private static final long REFRESH_DELAY_MS = 300;

    protected MvpContract.Presenter presenter;

    public abstract MvpContract.Presenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which runs the hooks that use the presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the refresh indicator, then calls onDelayedRefresh.
     */
    public void startRefresh(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(true);
        // The call is posted to the refresh view, so onDelayedRefresh runs about 300 ms later on
        // the main thread.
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

    public void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms, and does nothing if the service is unavailable.
        if (vibrator != null) vibrator.vibrate(200);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
