/*
 * Shows a full-screen audit status page. When the launch intent marks the audit as rejected, it
 * waits one second and then shows a hint dialog. Confirming that dialog opens the occupation
 * screen with is_register set and closes this page. initListener reads the extra before it tests
 * auditFailed, so that order must stay. All key presses are consumed, so the dialog path is the
 * only way forward.
 */
package com.beldador.account;

import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.bean.HintTextBean;
import com.beldador.login.R;
import com.beldador.util.ScreenUtils;
import com.beldador.widget.dialog.HintDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/audit")
public class AuditActivity extends BaseActivity {
    /**
     * Stays false unless the intent extra equals -1.
     */
    private boolean auditFailed = false;

    @Override
    public void initView() {
        // Full-screen mode is set before the layout is inflated.
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_audit);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        readIntentExtras();
        // For any status other than rejected, the page just stays as it is and no dialog is shown.
        if (!this.auditFailed) {
            return;
        }
        scheduleRejectDialog();
    }

    private void readIntentExtras() {
        // A type of -1 marks a rejected audit
        int type = getIntent().getIntExtra("intent_ztc_type", 0);
        this.auditFailed = type == -1;
    }

    // Shows the rejection dialog after a one second delay
    private void scheduleRejectDialog() {
        // timer emits a single tick and then completes, so the dialog is opened from onComplete.
        // observeOn moves that onto the main thread, where the dialog can touch views. Errors are
        // ignored.
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Long o) {
            }

            @Override
            public void onComplete() {
                showRejectDialog();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void showRejectDialog() {
        HintTextBean hintTextBean = new HintTextBean();
        hintTextBean.setTitle("\u5ba1\u6838\u672a\u901a\u8fc7");
        hintTextBean.setSureText("\u91cd\u65b0\u7533\u8bf7");
        hintTextBean.setContent("\u7cdf\u7cd5\uff0c\u5ba1\u6838\u672a\u901a\u8fc7\uff0c\u9700\u8981\u91cd\u65b0\u586b\u5199\u8d44\u6599");
        HintDialog hintDialog = HintDialog.newInstance(hintTextBean);
        hintDialog.setOnSureClickListener(new HintDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                navigateToOccupation();
            }
        });
        hintDialog.showDialog(this);
    }

    private void navigateToOccupation() {
        // greenChannel makes ARouter skip its interceptors for this jump. finish() closes the
        // audit page, so going back does not return here.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/userInfo/occupation").greenChannel().withBoolean("is_register", true).navigation(this);
        finish();
    }

    // Consumes every key press, so the back key cannot leave this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
