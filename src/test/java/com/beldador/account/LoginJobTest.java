/*
 * Robolectric tests of the login screen against the local Backend. The @Before opens the screen
 * through its ARouter route, each test types and clicks, and Host.idleUntil waits for network
 * answers. The token saved in SPUtil and the backend's last recorded request show what the app
 * sends. The @After calls init on the login service the code button used.
 */
package com.beldador.account;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.account.provider.AccountProvider;
import com.beldador.data.sp.SPUtil;
import com.beldador.login.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private static final String PHONE = "13800138000";

    private LoginActivity screen;

    @Before
    public void openLoginRoute() {
        ARouter.getInstance().build("/login/login").navigation();
        screen = Host.openNext();
    }

    @Test
    public void codeFromTheBackendLogsInAndItsTokenGoesWithTheNextRequest() {
        type(R.id.et_phone, PHONE);
        TextView codeButton = screen.findViewById(R.id.btn_obtain_auth_code);
        codeButton.performClick();
        // The button text ends in s once the countdown ticks, which only happens after the code
        // request; meanwhile the button stays disabled.
        Host.idleUntil(() -> codeButton.getText().toString().endsWith("s"));
        assertFalse(codeButton.isEnabled());

        type(R.id.et_auth_code, backend.lastCode(PHONE, 1));
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(screen::isFinishing);

        String token = SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN);
        assertFalse(token.isEmpty());
        // Re-enabled by hand because the countdown is still running; this second click is the
        // request checked for the token header.
        codeButton.setEnabled(true);
        codeButton.performClick();
        // Request 1 is the first code request and 2 is the login, so requests > 2 makes
        // lastRequest the new code request.
        Host.idleUntil(() -> backend.lastRequest.getPath().endsWith("getAuthCode") && backend.requests > 2);
        assertEquals(token, backend.lastRequest.getHeader("accessToken"));
    }

    @Test
    public void wrongCodeShowsTheBackendsRefusalAndSavesNoUser() {
        type(R.id.et_phone, PHONE);
        screen.findViewById(R.id.btn_obtain_auth_code).performClick();
        Host.idleUntil(() -> backend.lastCode(PHONE, 1) != null);
        // Any text unlike the issued code works; the refusal toast comes from the backend's
        // answer.
        type(R.id.et_auth_code, "wrong");
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves no token saved.
        assertTrue(SPUtil.getInstance().getValue(SPUtil.Config.ACCESS_TOKEN).isEmpty());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedWithoutARequest() {
        // Both checks are local: the code button refuses an empty phone, commit refuses a
        // malformed one, and the backend never records a request.
        screen.findViewById(R.id.btn_obtain_auth_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "12345");
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest);
    }

    @After
    public void stopTheCountdown() {
        AccountProvider.getLoginService().init();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
