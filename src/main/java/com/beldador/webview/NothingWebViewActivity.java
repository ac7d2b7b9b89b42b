/*
 * Screen reachable through its router path that only hosts NothingWebViewFragment. initView sets
 * the layout, and initListener then builds the fragment from the "web_intent_url" extra and adds
 * it into the container view.
 */
package com.beldador.webview;

import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.BaseActivity;

@Route(path = "/webView/baseViewView")
public class NothingWebViewActivity extends BaseActivity {

    public static final String INTENT_BEAN = "intent_bean";

    private NothingWebViewFragment fragment;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initListener() {
        // The extra is passed on unchanged, and the fragment stores it in its arguments under the
        // same key; a missing extra yields null and no page is loaded.
        fragment = NothingWebViewFragment.newInstance(getIntent().getStringExtra("web_intent_url"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(com.beldador.widget.R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

}
