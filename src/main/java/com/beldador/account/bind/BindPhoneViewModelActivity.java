/*
 * Screen where the user enters a phone number and an auth code and binds the phone, backed by
 * BindPhoneViewModel. initData finds the views, and initListener reads the is_register extra and
 * builds the ViewModel and the countdown. loadData then wires clicks and LiveData observers and
 * needs both of those steps done first. Clicks are forwarded to the ViewModel, and a sent code
 * starts the countdown. A successful bind either opens the occupation page or shows a toast, and
 * then closes the screen.
 */
package com.beldador.account.bind;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.account.AuthCodeCountdown;
import com.beldador.account.provider.AccountProvider;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.login.R;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;

/**
 * 绑定手机页面，encapsulate the {@link BindPhoneViewModel}
 *
 */
@Route(path = "/login/bindPhone")
public class BindPhoneViewModelActivity extends BaseViewModelActivity<BindPhoneViewModel> implements View.OnClickListener {

    /**
     * This is true only when the launching intent sets is_register, and it decides where a
     * successful bind leads. start() never sets the extra, so that path always ends in a toast.
     */
    private boolean isRegister = false;

    private EditText phoneInput;
    private EditText authCodeInput;

    private CommitButtonLayout commitButton;
    private TextView obtainAuthCodeButton;
    private AuthCodeCountdown countdown;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BindPhoneViewModelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        phoneInput = findViewById(R.id.et_phone);
        authCodeInput = findViewById(R.id.et_auth_code);
        commitButton = findViewById(R.id.btn_commit);
        obtainAuthCodeButton = findViewById(R.id.btn_obtain_auth_code);

    }

    @Override
    public void initListener() {
        loadIntentExtras();
        // ViewModelProviders returns the ViewModel already kept for this activity if there is one,
        // so the factory and its service are used only when the ViewModel is first created.
        viewModel = ViewModelProviders.of(this, new BindPhoneViewModel.Factory(AccountProvider.getBindService())).get(BindPhoneViewModel.class);
        // This needs obtainAuthCodeButton, so initData must have run first.
        countdown = new AuthCodeCountdown(obtainAuthCodeButton);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        isRegister = intent.getBooleanExtra("is_register", false);
    }

    @Override
    public void loadData() {

        commitButton.setOnClickListener(this);
        obtainAuthCodeButton.setOnClickListener(this);

        viewModel.getBindSuccess().observe(this, bindResultObserver);
        viewModel.getAuthCodeSent().observe(this, authCodeSentObserver);

    }

    public Observer<Boolean> bindResultObserver = success -> onBindResult(success);

    public Observer<Boolean> authCodeButtonObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean enabled) {
            obtainAuthCodeButton.setEnabled(enabled);
        }
    };

    public Observer<Boolean> authCodeSentObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean hasSent) {
            // Passes 60 to the countdown on every emission, whatever the value; the ViewModel only
            // ever posts true here.
            countdown.startCountdown(60);
        }
    };

    private void onBindResult(Boolean success) {
        if (!success) {
            return;
        }

        // 获取标识，如果是注册进来的，就跳转了，如果是登录进来的就提示
        if (isRegister) {
            // greenChannel skips ARouter interceptors, and is_register=true is passed on to the
            // occupation page.
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/userInfo/occupation")
                    .greenChannel()
                    .withBoolean("is_register", true)
                    .navigation();
        } else {
            ToastUtils.showToast("绑定成功");
        }
        // Both branches close this screen once the bind has succeeded.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields assigned in initData.
        if (v == commitButton) {
            viewModel.bindPhone(phoneInput.getText().toString(), authCodeInput.getText().toString());
        } else if (v == obtainAuthCodeButton) {
            viewModel.sendAuthCode(phoneInput.getText().toString());
        }
    }
}
