/*
 * Logs a user in with a phone number and a texted code, then routes them by their saved account
 * state. BaseActivity's hooks bind the views in initData and fetch the repository in initListener,
 * so both are set before any click. onClick checks the phone number for both buttons. It then
 * either starts a code request with a countdown on the code button, or sends the login and, on
 * success, picks the next screen and closes this one. onDestroy resets the repository.
 */
package com.beldador.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.account.login.data.LoginDataSource;
import com.beldador.account.login.data.LoginRepository;
import com.beldador.account.provider.AccountProvider;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.request.LoginRequestDTO;
import com.beldador.data.sp.SPUtil;
import com.beldador.data.sp.SaveUser;
import com.beldador.data.request.ObtainAuthCodeRequestDTO;
import com.beldador.login.R;
import com.beldador.main.main.user.CompositeUserRepository;
import com.beldador.main.main.user.local.LocalUserRepository;
import com.beldador.main.main.user.remote.RemoteUserRepository;
import com.beldador.provider.RouterPaths;
import com.beldador.util.PhoneChecker;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.CommitButtonLayout;

/**
 * 登录页面：手机号 + 验证码登录，登录成功后用户信息由 {@link LoginRepository} 保存，再按用户的状态进入下一页。
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the request type of every code asked for from this screen.
     */
    private static final int AUTH_CODE_TYPE_LOGIN = 1;
    /**
     * Length of the countdown passed to countdownAuthCode; each second count delivered to onTick
     * is shown on the button, for example "42s".
     */
    private static final long AUTH_CODE_SECONDS = 60;
    /** The saved ztc type: the audit is waiting, or refused (AuditActivity's -1). */
    private static final int ZTC_PENDING = 0;
    /**
     * Both this and ZTC_PENDING send the user to the audit screen, with the saved value passed
     * along.
     */
    private static final int ZTC_REFUSED = -1;

    private EditText phoneInput;
    private EditText authCodeInput;
    private TextView obtainAuthCodeButton;
    private CommitButtonLayout commitButton;

    /**
     * Null until initListener runs; onDestroy calls init() on it, so it must have been set by
     * then.
     */
    private LoginRepository repository;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        phoneInput = findViewById(R.id.et_phone);
        authCodeInput = findViewById(R.id.et_auth_code);
        obtainAuthCodeButton = findViewById(R.id.btn_obtain_auth_code);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initListener() {
        // Fetched in initListener rather than initData, but BaseActivity runs both before the
        // screen can take a click, so onClick can rely on it.
        repository = AccountProvider.getLoginService();
        obtainAuthCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The phone check runs first for both buttons, so neither a code request nor a login is
        // sent with a bad number; the checker returns SUCCESS or a message to toast.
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
        // Disabled before the request so that further taps cannot start a second countdown; only
        // onFinish and onError enable it again.
        obtainAuthCodeButton.setEnabled(false);
        repository.countdownAuthCode(AUTH_CODE_SECONDS, requestDTO, new LoginDataSource.CountdownCallback() {
            @Override
            public void onTick(long second) {
                obtainAuthCodeButton.setText(second + "s");
            }

            @Override
            public void onFinish() {
                obtainAuthCodeButton.setEnabled(true);
                // Puts back the button's label once the countdown ends; onError leaves the label
                // as it was.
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
        // An empty code stops here before any request; the phone number was already checked in
        // onClick.
        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        LoginRequestDTO requestDTO = new LoginRequestDTO();
        requestDTO.setPhone(phone);
        requestDTO.setAuthCode(authCode);
        // Both callbacks dismiss the dialog before doing anything else, so it never stays up after
        // an answer.
        loadingDialog.show();
        repository.login(requestDTO, new LoginDataSource.LoginResultCallback() {
            @Override
            public void onResult(int resultCode) {
                loadingDialog.dismiss();
                // resultCode is not looked at: any successful result leads to the next screen.
                openNextScreen();
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * A user who has not finished the sign-up goes through its chain, a user whose audit is pending
     * or refused to the audit screen, any other to the main page.
     */
    private void openNextScreen() {
        CompositeUserRepository users = CompositeUserRepository.getInstance(RemoteUserRepository.getInstance(), LocalUserRepository.getInstance());
        // Read after the login has answered, so it reflects the user data saved during the login.
        int ztcType = SPUtil.getInstance().getIntValue(SPUtil.Config.USER_ZTC_TYPE);
        // Unfinished sign-up wins over the audit state: with a saved value of -1 and setup still
        // needed, the user goes to the setup chain, not the audit screen. The chain starts at the
        // occupation screen when a phone is already saved, else at phone binding.
        if (users.needsUserSetup()) {
            ARouter.getInstance().build(SaveUser.hasPhone() ? "/userInfo/occupation" : "/login/bindPhone")
                    .withBoolean("is_register", true)
                    .navigation(this);
        } else if (ztcType == ZTC_PENDING || ztcType == ZTC_REFUSED) {
            ARouter.getInstance().build("/login/audit").withInt("intent_ztc_type", ztcType).navigation(this);
        } else {
            // Any other saved value, neither 0 nor -1, leads to the main page.
            ARouter.getInstance().build(RouterPaths.MAIN_PAGE_PATH).navigation(this);
        }
        // Closing the login screen after every route keeps it out of the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Resets the repository before the base class tears the screen down.
        repository.init();
        super.onDestroy();
    }
}
