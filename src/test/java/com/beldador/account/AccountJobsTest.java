package com.beldador.account;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.account.bind.BindPhoneViewModelActivity;
import com.beldador.account.provider.AccountProvider;
import com.beldador.account.safety.AccountSafetyActivity;
import com.beldador.backend.Backend;
import com.beldador.data.sp.SPUtil;
import com.beldador.login.R;
import com.beldador.util.Md5Utils;
import com.beldador.widget.dialog.HintDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens, each opened by its route with a user logged in on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String LOGIN_PHONE = "13800138000";
    private static final String PHONE = "13900139000";

    @Test
    public void bindPhoneSendsATypeThreeCodeAndSavesTheBoundPhone() {
        JsonObject user = Host.logIn(LOGIN_PHONE);
        ARouter.getInstance().build("/login/bindPhone").navigation();
        FragmentActivity screen = Host.openNext();
        type(screen, R.id.et_phone, PHONE);
        screen.findViewById(R.id.btn_obtain_auth_code).performClick();
        Host.idleUntil(() -> backend.lastCode(PHONE, 3) != null);
        type(screen, R.id.et_auth_code, backend.lastCode(PHONE, 3));
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, user.get("phone").getAsString());
        assertEquals(PHONE, SPUtil.getInstance().getValue(SPUtil.Config.PHONE_NUM));
        // the bound phone is the one that logs in
        assertEquals(user.get("id"), Host.logIn(PHONE).get("id"));
        assertNotEquals(user.get("id"), Host.logIn(LOGIN_PHONE).get("id"));
    }

    @Test
    public void resetPasswordNeedsSixCharactersAndSendsTheUpperCaseMd5() {
        JsonObject user = logInWithBoundPhone();
        ARouter.getInstance().build("/login/password").navigation();
        FragmentActivity screen = Host.openNext();
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.bind_phone_num)).getText().toString());
        screen.findViewById(R.id.btn_obtain_auth_code).performClick();
        Host.idleUntil(() -> backend.lastCode(PHONE, 7) != null);
        type(screen, R.id.et_auth_code, backend.lastCode(PHONE, 7));
        type(screen, R.id.et_password, "12345");
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("密码长度最少6位", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_password, "12345678");
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Utils.md5("12345678").toUpperCase(), backend.password(user));
    }

    @Test
    public void accountSafetyLeadsToBindOrVerifyByWhetherAPhoneIsBound() {
        Host.logIn(LOGIN_PHONE);
        ARouter.getInstance().build("/login/accountSafety").navigation();
        ActivityController<AccountSafetyActivity> controller = Robolectric.buildActivity(AccountSafetyActivity.class, Host.nextStarted()).setup();
        AccountSafetyActivity screen = controller.get();
        assertEquals("未绑定", tip(screen, R.id.phone_item));
        screen.findViewById(R.id.password_item).performClick();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
        screen.findViewById(R.id.phone_item).performClick();
        assertEquals(BindPhoneViewModelActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        SPUtil.getInstance().setValue(SPUtil.Config.PHONE_NUM, PHONE);
        controller.pause().resume();
        assertEquals(PHONE, tip(screen, R.id.phone_item));
        screen.findViewById(R.id.password_item).performClick();
        assertTrue(Host.nextStarted().getComponent().getClassName().endsWith("ResetPasswordViewModelActivity"));
        screen.findViewById(R.id.phone_item).performClick();
        Host.idleUntil(() -> screen.getSupportFragmentManager().getFragments().size() > 0);
        HintDialog dialog = (HintDialog) screen.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        assertTrue(Host.nextStarted().getComponent().getClassName().endsWith("VerifyOldPhoneViewModelActivity"));
    }

    @Test
    public void verifyingTheOldPhoneRemovesItOnTheServerThenOpensBindPhone() {
        JsonObject user = logInWithBoundPhone();
        ARouter.getInstance().build("/login/verifyPhone").navigation();
        FragmentActivity screen = Host.openNext();
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.bind_phone_num)).getText().toString());
        screen.findViewById(R.id.btn_obtain_auth_code).performClick();
        Host.idleUntil(() -> backend.lastCode(PHONE, 6) != null);
        type(screen, R.id.et_auth_code, "000000".equals(backend.lastCode(PHONE, 6)) ? "111111" : "000000");
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_auth_code, backend.lastCode(PHONE, 6));
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(screen::isFinishing);
        assertFalse(user.has("phone"));
        assertEquals(BindPhoneViewModelActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedAuditShowsTheDialogWhoseButtonRestartsTheSignUp() {
        ARouter.getInstance().build("/login/audit").withInt("intent_ztc_type", -1).navigation();
        FragmentActivity screen = Host.openNext();
        Host.idleUntil(() -> screen.getSupportFragmentManager().getFragments().size() > 0);
        HintDialog dialog = (HintDialog) screen.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(com.beldador.widget.R.id.dialog_btn_sure).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterLoginTheUsersStateChoosesTheNextScreen() {
        assertEquals(BindPhoneViewModelActivity.class.getName(), logInThroughTheScreen(LOGIN_PHONE).getComponent().getClassName());

        JsonObject user = backend.userByPhone(LOGIN_PHONE);
        user.addProperty("phone", PHONE);
        assertTrue(logInThroughTheScreen(LOGIN_PHONE).getComponent().getClassName().endsWith("OccupationActivity"));

        JsonObject appearance = new JsonObject();
        for (String part : new String[]{"bust", "pantsCode", "hipline", "waistline", "weight", "height"}) {
            appearance.addProperty(part, 1);
        }
        appearance.addProperty("hair", "长发");
        user.add("appearance", appearance);
        user.addProperty("hasRecommendBrand", true);
        Intent audit = logInThroughTheScreen(LOGIN_PHONE);
        assertTrue(audit.getComponent().getClassName().endsWith("AuditActivity"));
        assertEquals(0, audit.getIntExtra("intent_ztc_type", 9));

        assertTrue(logInThroughTheScreen(Backend.APPROVED_BLOGGER_PHONE).getComponent().getClassName().endsWith("MainActivity"));
    }

    @After
    public void stopTheLoginCountdown() {
        AccountProvider.getLoginService().init();
    }

    private Intent logInThroughTheScreen(String phone) {
        ARouter.getInstance().build("/login/login").navigation();
        LoginActivity screen = Host.openNext();
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_obtain_auth_code).performClick();
        String before = backend.lastCode(phone, 1);
        Host.idleUntil(() -> backend.lastCode(phone, 1) != null && !backend.lastCode(phone, 1).equals(before));
        type(screen, R.id.et_auth_code, backend.lastCode(phone, 1));
        screen.findViewById(R.id.btn_commit).performClick();
        Host.idleUntil(screen::isFinishing);
        return Host.nextStarted();
    }

    private JsonObject logInWithBoundPhone() {
        JsonObject user = Host.logIn(LOGIN_PHONE);
        user.addProperty("phone", PHONE);
        SPUtil.getInstance().setValue(SPUtil.Config.PHONE_NUM, PHONE);
        return user;
    }

    private static String tip(FragmentActivity screen, int itemId) {
        return ((TextView) screen.findViewById(itemId).findViewById(com.beldador.widget.R.id.item_stub_tip)).getText().toString();
    }

    private static void type(FragmentActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
