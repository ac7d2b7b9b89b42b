/*
 * Shows the account-security screen with a phone row and a password row, and what each does
 * depends on whether a phone is bound. The view model's phone LiveData sets a single flag,
 * phoneBound. The click handler reads that flag to choose between binding a phone, changing it
 * through a confirmation dialog, or opening the password screen. The phone is reloaded on every
 * resume, so coming back from the bind or verify screens updates the row.
 */
package com.beldador.account.safety;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.account.provider.AccountProvider;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.data.bean.HintTextBean;
import com.beldador.login.R;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.ItemStubLayout;
import com.beldador.widget.dialog.HintDialog;

@Route(path = "/login/accountSafety")
public class AccountSafetyActivity extends BaseViewModelActivity<AccountSafetyViewModel> implements View.OnClickListener {

    private ItemStubLayout phoneItem;
    private ItemStubLayout passwordItem;

    /**
     * Stays false until the first phone value is observed, so taps before then act as if no phone
     * were bound.
     */
    private boolean phoneBound;

    private Observer<String> phoneObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String phone) {
            showPhone(phone);
        }

        private void showPhone(@Nullable String phone) {
            // An empty or null phone counts as unbound, so the tip shows the placeholder text and
            // its icon. Any non-empty value is shown as is and hides the icon.
            phoneBound = !StringUtils.isEmpty(phone);
            phoneItem.setTip(!phoneBound ? "未绑定" : phone);
            phoneItem.setTipIconVisible(!phoneBound);
        }
    };

    private HintDialog.OnSureClickListener changePhoneListener = () -> navigateToVerifyPhone();

    @Override
    public void initView() {
        setContentView(R.layout.activity_safety);
    }

    @Override
    public void initData() {
        phoneItem = findViewById(R.id.phone_item);
        passwordItem = findViewById(R.id.password_item);
    }

    @Override
    public void initListener() {
        // The view model is created here, so initListener must run before loadData, which observes
        // it.
        viewModel = ViewModelProviders.of(this, new AccountSafetyViewModel.AccountSafetyViewModelFactory(AccountProvider.getSafetyService())).get(AccountSafetyViewModel.class);
    }

    @Override
    public void loadData() {
        phoneItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);

        viewModel.getPhoneNumber().observe(this, phoneObserver);
    }

    private void showChangePhoneDialog() {
        HintTextBean bean = new HintTextBean();
        bean.setTitle("更换已绑定手机号？");
        // The dialog opens only when phoneBound is true, so the tip text read here is the bound
        // phone number.
        bean.setContent("当前绑定的手机号为" + phoneItem.getTvTip().getText().toString());
        bean.setSureText("更换");
        bean.setCancelText("取消");

        HintDialog dialog = HintDialog.newInstance(bean);
        dialog.setOnSureClickListener(changePhoneListener);
        dialog.showDialog(this);
    }

    /**
     * This path is the route declared by VerifyOldPhoneViewModelActivity.
     */
    private static void navigateToVerifyPhone() {
        RouterNavigator.navigateWithParams("/login/verifyPhone", null);
    }

    @Override
    public void onClick(View v) {
        if (v == phoneItem) {
            if (phoneBound) {
                showChangePhoneDialog();
            } else {
                RouterNavigator.navigateWithParams("/login/bindPhone", null);
            }
        } else if (v == passwordItem) {
            if (phoneBound) {
                RouterNavigator.navigateWithParams("/login/password", null);
            } else {
                ToastUtils.showToast("请先绑定手机号");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The safety local source publishes a phone only on refresh, so this call is what fills
        // the row and updates it after returning from another screen.
        viewModel.refresh();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountSafetyActivity.class);
        context.startActivity(intent);
    }

}
