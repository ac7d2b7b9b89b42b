/*
 * Gives every screen a loading dialog and fixed set-up hooks, and dismisses the dialog when the
 * screen is destroyed.
 */
package com.beldador.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beldador.widget.LoadingDialog;

/**
 * Base screen: onCreate runs initView (setContentView), initData (find views), initListener and
 * loadData, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the hooks run, so any hook, and any callback started from one, can show
        // it.
        loadingDialog = new LoadingDialog(this);
        initView();
        initData();
        initListener();
        loadData();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract void loadData();

    @Override
    protected void onDestroy() {
        // Dismissed here so a dialog still showing does not outlive the screen.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
