/*
 * Hosts three tab fragments, looked up by route path and added hidden to one container; switching
 * tabs shows one and hides the others. loadData builds the fragments, selects the first tab,
 * starts MessageService and requests the user info, while onResume refreshes the unread count in
 * the message tab's label. loadData, onResume and onDestroy all use userRepository, which
 * initListener sets, and initListener needs the tabs that initData finds. onDestroy stops the
 * service and calls init() on the repository.
 */
package com.beldador.main.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.R;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.http.MessageService;
import com.beldador.main.main.user.CompositeUserRepository;
import com.beldador.main.main.user.local.LocalUserRepository;
import com.beldador.main.main.user.remote.RemoteUserRepository;
import com.beldador.provider.FragmentRouter;
import com.beldador.provider.RouterPaths;

/**
 * 主页面：通告、消息、我的三个标签页；进入时刷新用户信息并连上消息服务，回到本页时刷新未读数。
 */
@Route(path = RouterPaths.MAIN_PAGE_PATH)
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The index in this array is the tab index, so its order must match the tabs array built in
     * initData.
     */
    private static final String[] TAB_PATHS = {
            "/announcement/fragment/list", "/message/fragment/list", RouterPaths.WORKS_USER_INFO_LIST_PATH};

    private TextView[] tabs;
    /**
     * Same length as TAB_PATHS; filled once in loadData.
     */
    private final Fragment[] fragments = new Fragment[TAB_PATHS.length];
    private CompositeUserRepository userRepository;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        tabs = new TextView[]{findViewById(R.id.main_tab_announcement), findViewById(R.id.main_tab_message), findViewById(R.id.main_tab_mine)};
    }

    @Override
    public void initListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        userRepository = CompositeUserRepository.getInstance(RemoteUserRepository.getInstance(), LocalUserRepository.getInstance());
    }

    @Override
    public void loadData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_PATHS.length; i++) {
            fragments[i] = FragmentRouter.getFragment(TAB_PATHS[i]);
            // All fragments are added and hidden in one transaction, so selectTab only toggles
            // visibility and no fragment is created again on a tab switch.
            transaction.add(R.id.main_container, fragments[i]).hide(fragments[i]);
        }
        transaction.commit();
        selectTab(0);
        startService(new Intent(this, MessageService.class));
        // No callback is given, so this activity does nothing with the user info.
        userRepository.requestUserInfo(new BaseRequestDTO(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tabs[1] is the message tab: a total of "0" shows the bare label, any other string is
        // appended in brackets, so "5" gives 消息(5).
        userRepository.requestTotalUnRead(new BaseRequestDTO(), total ->
                tabs[1].setText("0".equals(total) ? "消息" : "消息(" + total + ")"));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the clicked tab is selected; a view that is not a tab changes nothing.
            if (v == tabs[i]) selectTab(i);
        }
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The loop runs over fragments but also indexes tabs, so the two arrays must have the same
        // length.
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Stopping the service here pairs with the start in loadData.
        stopService(new Intent(this, MessageService.class));
        userRepository.init();
        super.onDestroy();
    }
}
