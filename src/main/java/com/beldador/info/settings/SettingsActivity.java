package com.beldador.info.settings;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.HintTextBean;
import com.beldador.info.R;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;
import com.beldador.widget.ItemStubLayout;
import com.beldador.widget.dialog.HintDialog;

@Route(path = "/userInfo/settings")
public class SettingsActivity extends BaseViewModelActivity<SettingViewModel> implements View.OnClickListener{
    private ItemStubLayout basicInfoItem;

    private ItemStubLayout domainInfoItem;
    private ItemStubLayout safetyItem;
    private ItemStubLayout cleanItem;
    private ItemStubLayout aboutItem;
    private CommitButtonLayout logoutButton;
    /**
     * Unboxes the LiveData value. True shows the tip icon and the to-be-completed label; false
     * hides the icon and clears the label. The raw Observer type is why the cast is needed.
     */
    private Observer<Boolean> domainInfoObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            updateTip((Boolean) o);

        }

        public void updateTip(@Nullable Boolean o) {
            domainInfoItem.setTipIconVisible(o);
            domainInfoItem.setTip(o ? "待完善" : "");
        }
    };

    /**
     * Same tip handling for the safety item, driven by the no-phone state.
     */
    private Observer<Boolean> safetyObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            updateTip((Boolean) o);
        }

        public void updateTip(@Nullable Boolean o) {
            safetyItem.setTipIconVisible(o);
            safetyItem.setTip(o ? "待完善" : "");
        }
    };


    /**
     * Passes each logout-state value on to onLogoutStateChanged, which navigates to login.
     */
    public Observer<Boolean> logoutObserver = b -> onLogoutStateChanged(b);

    @Override
    public void initView() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void initData() {
        basicInfoItem = findViewById(R.id.setting_item_basic_info);
        domainInfoItem = findViewById(R.id.setting_item_domain_info);
        safetyItem = findViewById(R.id.setting_item_safety);
        cleanItem = findViewById(R.id.setting_item_clean);
        aboutItem = findViewById(R.id.setting_item_about);
        logoutButton = findViewById(R.id.setting_outLogin);
    }


    @Override
    public void initListener() {
        // viewModel has to be set here before loadData observes its states.
        viewModel = ViewModelProviders.of(this, new SettingViewModel.SettingViewModelFactory(RepositoryFactory.createSettingsRepository())).get(SettingViewModel.class);
    }

    @Override
    public void loadData() {
        basicInfoItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        safetyItem.setOnClickListener(this);
        cleanItem.setOnClickListener(this);
        domainInfoItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // The observers are tied to this activity's lifecycle, so they only receive values while
        // it is started and are removed when it is destroyed.
        viewModel.getNeedInfo().observe(this, domainInfoObserver);
        viewModel.getNoPhone().observe(this, safetyObserver);
        viewModel.getLogoutState().observe(this, logoutObserver);
    }


    private void onLogoutStateChanged(Boolean b) {
        // Only true navigates; false does nothing. greenChannel skips ARouter interceptors, so the
        // login route opens without interceptor checks.
        if (b) {
            // start login as a fresh task after logging out
            ARouter.getInstance().build("/login/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .greenChannel()
                    .navigation(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields bound in initData, so any other view
        // falls through every branch and is ignored.
        if (view == basicInfoItem) {
            RouterNavigator.navigateWithParams("/userInfo/personalDetail",null);
        } else if (view == domainInfoItem) {
            RouterNavigator.navigateWithParams("/userInfo/domainInfo",null);
        } else if (view == safetyItem) {
            RouterNavigator.navigateWithParams("/login/accountSafety",null);
        } else if (view == cleanItem) {
            // The clean item only shows a toast; no cache is touched in this code.
            ToastUtils.showToast("缓存清理完成!");
        } else if (view == aboutItem) {
            RouterNavigator.navigateWithParams("/userInfo/aboutApp",null);
        } else if (view == logoutButton) {
            showLogoutDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets the tips update after returning from the domain-info or
        // account-safety screens, where the missing data may have been filled in.
        viewModel.refreshDomainState();
        viewModel.refreshPhoneState();
    }

    private void showLogoutDialog() {
        HintTextBean bean = new HintTextBean();
        bean.setSureText("退出");
        bean.setCancelText("取消");
        bean.setTitle("确定退出登录吗？");

        HintDialog dialog = HintDialog.newInstance(bean);
        // Logout runs only from the confirm button; no cancel listener is set here.
        dialog.setOnSureClickListener(() -> logout());
        dialog.showDialog(this);
    }

    private void logout() {
        viewModel.logout();
    }


}
