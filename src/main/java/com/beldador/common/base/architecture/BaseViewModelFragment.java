/*
 * Inflates the layout and runs initView, then initListener, which creates the view model. Then it
 * routes the view model's toast messages to toasts.
 */
package com.beldador.common.base.architecture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldador.util.ToastUtils;

/**
 * A fragment over a view model that the subclass creates in initListener.
 */
public abstract class BaseViewModelFragment<VM extends BaseViewModel> extends Fragment {

    protected VM viewModel;
    protected FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before the hooks run so they can use it.
        activity = getActivity();
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        initListener();
        // Checked after initListener because that is where the subclass creates the view model; it
        // stays null if none is made.
        if (viewModel != null) {
            // The fragment is the lifecycle owner, so delivery stops when it is destroyed; the
            // loading stream is not observed here.
            viewModel.getToastLiveData().observe(this, ToastUtils::showToast);
        }
        return root;
    }

    public abstract int getLayoutId();

    public abstract void initView(View root);

    public abstract void initListener();
}
