/*
 * Shows the about screen: the version label is filled from a stored preference value, and tapping
 * the feedback item opens the route that OpinionActivity is registered under. The base class hooks
 * split the work into inflating the layout, binding views, filling the version and wiring the
 * click.
 */
package com.beldador.info.settings;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.sp.SPUtil;
import com.beldador.info.R;
import com.beldador.provider.RouterNavigator;
import com.beldador.widget.ItemStubLayout;

@Route(path = "/userInfo/aboutApp")
public class AboutAppActivity extends BaseActivity implements  View.OnClickListener {
    private TextView versionText;
    private ItemStubLayout opinionItem;



    @Override
    public void initView() {
        setContentView(R.layout.activity_about_app);
    }

    @Override
    public void initData() {
        versionText = findViewById(R.id.app_version);
        opinionItem = findViewById(R.id.item_opinion);
    }

    @Override
    public void loadData() {
        // The version is read again on each loadData call, so the label shows whatever was last
        // saved under this key.
        String app_version = SPUtil.getInstance().getValue("app_version");
        versionText.setText(app_version);
    }

    @Override
    public void initListener() {
        opinionItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The click is matched by identity against the bound item, so any other view that uses
        // this listener is ignored.
        if (view == opinionItem) {
            RouterNavigator.navigateWithParams("/userInfo/opinion",null);
        }
    }
}
