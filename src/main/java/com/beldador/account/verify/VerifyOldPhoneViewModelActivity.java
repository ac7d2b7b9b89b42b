/*
 * Runs the verify-old-phone screen: it shows the current phone, requests a code for it and submits
 * the entered code. Three LiveData streams from the view model drive the UI. A code-sent flag
 * starts the countdown on the obtain button, a verify-success flag moves on to binding a new
 * phone, and the phone stream fills the number text. Both buttons take the phone from that shown
 * text, not from user input.
 */
package com.beldador.account.verify;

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
import com.beldador.account.bind.BindPhoneViewModelActivity;
import com.beldador.account.provider.AccountProvider;
import com.beldador.common.base.architecture.BaseViewModelActivity;
import com.beldador.login.R;
import com.beldador.widget.CommitButtonLayout;

@Route(path = "/login/verifyPhone")
public class VerifyOldPhoneViewModelActivity extends BaseViewModelActivity<VerifyPhoneViewModel> implements View.OnClickListener {

    private TextView phoneText;
    private EditText authCodeInput;
    private TextView obtainCodeButton;
    private CommitButtonLayout commitButton;

    /**
     * Built in initListener around the obtain-code button, so it exists before any code-sent value
     * can arrive.
     */
    private AuthCodeCountdown countdown;

    private Observer<Boolean> codeSentObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            onCodeSent(aBoolean);
        }

        private void onCodeSent(@Nullable Boolean aBoolean) {
            // Only a true value starts the countdown; false is ignored.
            if (aBoolean) {
                countdown.startCountdown(60);
            }
        }
    };

    private Observer<Boolean> verifySuccessObserver = b -> onVerifyResult(b);

    private Observer<String> phoneObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            setPhone(s);
        }

        private void setPhone(@Nullable String s) {
            phoneText.setText(s);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_verify);
    }

    @Override
    public void initData() {
        phoneText = findViewById(R.id.bind_phone_num);
        authCodeInput = findViewById(R.id.et_auth_code);
        obtainCodeButton = findViewById(R.id.btn_obtain_auth_code);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initListener() {
        countdown = new AuthCodeCountdown(obtainCodeButton);
        // The view model is created here, so initListener must run before loadData observes its
        // streams.
        viewModel = ViewModelProviders.of(this, new VerifyPhoneViewModel.VerifyPhoneViewModelFactory(AccountProvider.getVerifyService())).get(VerifyPhoneViewModel.class);
    }

    private void onVerifyResult(Boolean b) {
        // On success the bind screen opens and this one finishes, so Back does not return to
        // verification; a false value does nothing.
        if (b) {
            BindPhoneViewModelActivity.start(this);
            finish();
        }
    }

    @Override
    public void loadData() {
        commitButton.setOnClickListener(this);
        obtainCodeButton.setOnClickListener(this);

        viewModel.getCodeSent().observe(this, codeSentObserver);
        viewModel.getVerifySuccess().observe(this, verifySuccessObserver);
        viewModel.getPhoneNumber().observe(this, phoneObserver);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VerifyOldPhoneViewModelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == obtainCodeButton) {
            // Validation happens in the view model, which answers empty or badly formatted phone
            // text with a toast instead of a request.
            viewModel.requestAuthCode(phoneText.getText().toString());
        } else if (v == commitButton) {
            viewModel.verifyPhone(phoneText.getText().toString(), authCodeInput.getText().toString());
        }
    }
}
