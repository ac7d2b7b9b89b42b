/*
 * Full-screen host screen for the "/works/activity/userInfo" route. It reads the "intent_user_id"
 * extra and adds the user-info list fragment into its container, passing that id on as the
 * fragment's argument. With an empty id, the fragment shows the viewer's own profile.
 */
package com.beldador.m_works.info.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.common.base.BaseActivity;
import com.beldador.m_works.R;
import com.beldador.util.ScreenUtils;

@Route(path = "/works/activity/userInfo")
public class UserInfoActivity extends BaseActivity {
    @Override
    public void initView() {
        // Set before setContentView. The fragment pushes its top buttons down by the status-bar
        // height because the content starts at the top of the screen.
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initListener() {
        //获得传递过来的用户id
        String  userId= getIntent().getStringExtra("intent_user_id");

        //开启用户信息列表页面
        Fragment fragment = (Fragment)ARouter.getInstance().build("/works/fragment/userInfo/list").withString("intent_user_id", userId).navigation();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added into the activity's container. commit() schedules the transaction rather than
        // running it immediately.
        fragmentTransaction.add(R.id.activity_user_info_container,fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }
}
