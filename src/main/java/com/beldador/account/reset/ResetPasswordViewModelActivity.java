/*
 * Shows the reset-password screen. The phone number comes from the ViewModel, and the form's two
 * buttons send its values to the ViewModel. The ViewModel's LiveData results then drive the
 * screen: a sent code starts a 60-second countdown on the auth-code button, and a successful reset
 * shows a toast and closes the screen. loadData uses the views and the viewModel that the other
 * hooks set up, so it must run after them.
 */
package com.beldador.account.reset;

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
 * Registered under this route path, so the screen can be opened by path as well as through start.
 */
@Route(path = "/login/password")
public class ResetPasswordViewModelActivity extends BaseViewModelActivity<ResetPasswordViewModel> implements View.OnClickListener{

    private TextView phoneText;
    private TextView obtainAuthCodeButton;
    private EditText authCodeInput;
    private EditText passwordInput;
    private CommitButtonLayout commitButton;

    /**
     * Runs the countdown shown on the auth-code button; it is created only after that button has
     * been found.
     */
    private AuthCodeCountdown authCodeCountdown;

    @Override
    public void initView() {
        setContentView(R.layout.activity_reset);
    }

    @Override
    public void initData() {
        phoneText = findViewById(R.id.bind_phone_num);
        obtainAuthCodeButton = findViewById(R.id.btn_obtain_auth_code);
        commitButton = findViewById(R.id.btn_commit);
        authCodeInput = findViewById(R.id.et_auth_code);
        passwordInput = findViewById(R.id.et_password);
    }

    @Override
    public void initListener() {
        // ViewModelProviders keeps the ViewModel across configuration changes, so the factory and
        // its AccountProvider repository are used only when none exists yet for this activity.
        viewModel = ViewModelProviders.of(this, new ResetPasswordViewModel.ResetPasswordViewModelFactory(AccountProvider.getResetService())).get(ResetPasswordViewModel.class);
        authCodeCountdown = new AuthCodeCountdown(obtainAuthCodeButton);
    }

    @Override
    public void loadData() {
        obtainAuthCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // This activity is the lifecycle owner, so updates stop when it is destroyed.
        viewModel.getAuthCodeSent().observe(this,countdownObserver);
        viewModel.getResetSuccess().observe(this,successObserver);
        viewModel.getPhoneNumber().observe(this,phoneObserver);
    }

    private Observer<Boolean> countdownObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            startCountdownIfSent(aBoolean);
        }

        public void startCountdownIfSent(@Nullable Boolean aBoolean){
            // authCodeSent is only ever set to true, so each successful request restarts the
            // 60-second countdown.
            if (aBoolean){
                authCodeCountdown.startCountdown(60);
            }
        }
    };

    private Observer<Boolean> successObserver = aBoolean -> onResetResult(aBoolean);

    private void onResetResult(Boolean aBoolean){
        // resetSuccess is only ever true, so any value shows the success toast and closes the
        // screen.
        if (aBoolean){
            ToastUtils.showToast("修改成功");
            finish();
        }
    }

    private Observer<String> phoneObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            showPhone(s);
        }

        public void showPhone(@Nullable String s){
            phoneText.setText(s);
        }
    };


    @Override
    public void onClick(View v) {
        if (v == obtainAuthCodeButton){
            // The phone is read back from the displayed text, not typed in, so it is whatever the
            // repository supplied.
            viewModel.requestAuthCode(phoneText.getText().toString());
        }else if (v == commitButton){
            viewModel.resetPassword(phoneText.getText().toString(),authCodeInput.getText().toString(),passwordInput.getText().toString());
        }
    }

    /**
     * Uses an explicit intent with no extras; the phone number comes from the repository, not from
     * the intent.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ResetPasswordViewModelActivity.class);
        context.startActivity(intent);
    }
}
