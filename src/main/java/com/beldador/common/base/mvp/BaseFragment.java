/*
 * A fragment without a presenter or view model, whose set-up hooks run in a fixed order each time
 * its view is created.
 */
package com.beldador.common.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain fragment: onCreateView inflates getLayoutId, then runs initView, initData and
 * initListener.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity activity;

    public abstract int getLayoutId();

    public abstract void initView(View root);

    public abstract void initData();

    public abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before the hooks so that initView, initData and initListener can use it.
        activity = getActivity();
        View root = inflater.inflate(getLayoutId(), container, false);
        // Views are found before initData and initListener run, so those two can use them.
        initView(root);
        initData();
        initListener();
        return root;
    }
}
