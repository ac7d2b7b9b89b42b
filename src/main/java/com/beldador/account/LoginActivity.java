package com.beldador.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.account.login.data.LoginDataSource;
import com.beldador.account.login.data.LoginRepository;
import com.beldador.account.provider.AccountProvider;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.login.R;
import com.beldador.util.PhoneChecker;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;

/**
 * 登录页面：手机号 + 验证码登录，登录成功后用户信息由 {@link LoginRepository} 保存。
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int AUTH_CODE_TYPE_LOGIN = 1;
    private static final long AUTH_CODE_SECONDS = 60;

    private EditText phoneInput;
    private EditText authCodeInput;
    private TextView obtainAuthCodeButton;
    private CommitButtonLayout commitButton;

    private LoginRepository repository;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        obtainAuthCodeButton = (TextView) findViewById(R.id.btn_obtain_auth_code);
        commitButton = (CommitButtonLayout) findViewById(R.id.btn_commit);
    }

    @Override
    public void initListener() {
        repository = AccountProvider.getLoginService();
        obtainAuthCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString();
        String phoneCheck = PhoneChecker.checkPhoneNumber(phone);
        if (!PhoneChecker.SUCCESS.equals(phoneCheck)) {
            ToastUtils.showToast(phoneCheck);
            return;
        }
        if (v == obtainAuthCodeButton) {
            sendAuthCode(phone);
        } else if (v == commitButton) {
            login(phone, authCodeInput.getText().toString());
        }
    }

    private void sendAuthCode(String phone) {
        ObtainAuthCodeRequestDTO requestDTO = new ObtainAuthCodeRequestDTO();
        requestDTO.setPhone(phone);
        requestDTO.setType(AUTH_CODE_TYPE_LOGIN);
        obtainAuthCodeButton.setEnabled(false);
        repository.countdownAuthCode(AUTH_CODE_SECONDS, requestDTO, new LoginDataSource.CountdownCallback() {
            @Override
            public void onTick(long second) {
                obtainAuthCodeButton.setText(second + "s");
            }

            @Override
            public void onFinish() {
                obtainAuthCodeButton.setEnabled(true);
                obtainAuthCodeButton.setText("获取验证码");
            }

            @Override
            public void onError(String error) {
                obtainAuthCodeButton.setEnabled(true);
                ToastUtils.showToast(error);
            }
        });
    }

    private void login(String phone, String authCode) {
        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        LoginRequestDTO requestDTO = new LoginRequestDTO();
        requestDTO.setPhone(phone);
        requestDTO.setAuthCode(authCode);
        loadingDialog.show();
        repository.login(requestDTO, new LoginDataSource.LoginResultCallback() {
            @Override
            public void onResult(int resultCode) {
                loadingDialog.dismiss();
                ToastUtils.showToast("登录成功");
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        repository.init();
        super.onDestroy();
    }
}
