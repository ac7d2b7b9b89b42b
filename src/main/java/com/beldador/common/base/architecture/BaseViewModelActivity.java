/*
 * Connects a subclass's view model to the screen's toasts and loading dialog once the base hooks
 * have run.
 */
package com.beldador.common.base.architecture;

import android.os.Bundle;

import com.beldador.common.base.BaseActivity;
import com.beldador.util.ToastUtils;

/**
 * A screen over a view model that the subclass creates in initListener; its toasts and loading
 * state are shown from here.
 */
public abstract class BaseViewModelActivity<VM extends BaseViewModel> extends BaseActivity {

    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListener, where the view model is created, ran inside super.onCreate, so the view
        // model is set by now; without one, no observers are added.
        if (viewModel != null) {
            viewModel.getToastLiveData().observe(this, ToastUtils::showToast);
            // A null loading value counts as false and hides the dialog.
            viewModel.getLoadingLiveData().observe(this, loading -> loadingDialog.setShowing(Boolean.TRUE.equals(loading)));
        }
    }
}
