/*
 * Dialog fragment for binding a social account: the user enters a platform name, a nickname and a
 * homepage link, then confirms or unbinds. newInstance puts the dialog type and an account bean
 * into the fragment arguments; onViewCreated looks up the views, and onActivityCreated then fills
 * them from the arguments and attaches the click and touch handlers, so view lookup must come
 * first. Confirm runs validation and, if it passes, dismisses and reports through the listener in
 * a form that depends on the type; unbind checks the bean's bound state. A touch on the link
 * field's right-hand icon is reported as a separate event.
 */
package com.beldador.info.plat.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.data.bean.BindAccountDialogBean;
import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.dialog.BaseDialog;

public class BindAccountDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Simple mode hides the platform-name field and submits only nickname and link.
     */
    public static final int TYPE_SIMPLE = 0;

    /**
     * Full mode shows and requires the platform name, clears the link field's icons and submits
     * all three values.
     */
    public static final int TYPE_FULL = 1;

    private static final String KEY_INTENT_TYPE = "intent_type";

    private static final String KEY_INTENT_BEAN = "intent_bean";

    private TextView titleView;

    private EditText platNameInput;

    private EditText nicknameInput;

    private EditText linkInput;

    private TextView unbindButton;

    private TextView confirmButton;

    private ImageView closeButton;

    private View verticalLine;

    private int dialogType = TYPE_SIMPLE;

    private BindAccountListener listener;

    private BindAccountDialogBean bean;

    /**
     * Type and bean go into the arguments Bundle, which the fragment manager restores when it
     * recreates the fragment; the listener is not stored there.
     */
    public static BindAccountDialog newInstance(int type, BindAccountDialogBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INTENT_TYPE, type);
        bundle.putParcelable(KEY_INTENT_BEAN, bean);

        BindAccountDialog bindAccountDialog = new BindAccountDialog();
        bindAccountDialog.setArguments(bundle);
        return bindAccountDialog;
    }

    /**
     * After the fragment is recreated this field is null until set again; confirm and unbind then
     * validate but do nothing further.
     */
    public void setListener(BindAccountListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bind_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.dialog_title);
        platNameInput = view.findViewById(R.id.input_plat_name);
        nicknameInput = view.findViewById(R.id.input_nickname);
        linkInput = view.findViewById(R.id.input_link);
        confirmButton = view.findViewById(R.id.dialog_btn_sure);
        unbindButton = view.findViewById(R.id.dialog_btn_cancel);
        closeButton = view.findViewById(R.id.btn_close);
        verticalLine = view.findViewById(R.id.vertical_line);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The view fields were set in onViewCreated, so they are non-null here.
        super.onActivityCreated(savedInstanceState);
        unbindButton.setText("解绑");
        fillData();
        bindListeners();
    }

    private void fillData() {
        // getInt returns 0 when the key is missing, which selects TYPE_SIMPLE.
        dialogType = getArguments().getInt(KEY_INTENT_TYPE);
        bean = getArguments().getParcelable(KEY_INTENT_BEAN);

        // Custom beans hide the unbind button and its divider; with a null bean both stay visible.
        unbindButton.setVisibility(bean != null && bean.isCustom() ? View.GONE : View.VISIBLE);
        verticalLine.setVisibility(bean != null && bean.isCustom() ? View.GONE : View.VISIBLE);

        // The platform-name field is visible only in full mode, matching the validation that
        // requires it only there.
        platNameInput.setVisibility(dialogType == TYPE_SIMPLE ? View.GONE : View.VISIBLE);

        if (bean != null) {
            titleView.setText(bean.getTitle());
            platNameInput.setText(bean.getPlatName());
            nicknameInput.setText(bean.getNickName());
            linkInput.setText(bean.getLink());
        }

        // Focus goes to the first visible input: the platform name in full mode, otherwise the
        // nickname.
        if (dialogType == TYPE_FULL) {
            platNameInput.requestFocus();
        } else {
            nicknameInput.requestFocus();
        }

        if (dialogType == TYPE_FULL) {
            // With all compound drawables cleared, linkTouchListener finds no right-hand icon and
            // returns early, so onLinkIconClicked never fires in full mode.
            linkInput.setCompoundDrawables(null, null, null, null);
        }
    }

    private void bindListeners() {
        unbindButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        linkInput.setOnTouchListener(linkTouchListener);
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "BIND_ACCOUNT");
    }

    @Override
    public void onClick(View v) {
        if (v == unbindButton) {
            // Passes the bean's bound state and id; whether the unbind goes ahead is decided in
            // unbind.
            unbind(bean.isBind(), bean.getId());
        } else if (v == confirmButton) {
            validateAndSubmit(platNameInput.getText().toString(), nicknameInput.getText().toString(), linkInput.getText().toString());
        } else if (v == closeButton) {
            dismissAllowingStateLoss();
        }
    }

    private void validateAndSubmit(String platName, String nickName, String link) {
        // Checks run in order, and only the first failure is shown. For example, in simple mode an
        // empty platform name is skipped and an empty nickname gives the name prompt; a link that
        // fails isUrl only gets the format prompt once both names pass.
        if (StringUtils.isEmpty(platName) && dialogType == TYPE_FULL) {
            ToastUtils.showToast("请输入平台名称");
        } else if (StringUtils.isEmpty(nickName)) {
            ToastUtils.showToast("请输入名称");
        } else if (StringUtils.isEmpty(link)) {
            ToastUtils.showToast("请输入主页链接");
        } else if (!StringUtils.isUrl(link)) {
            ToastUtils.showToast("主页链接格式不正确, 请从新输入");
        } else if (listener == null) {
            return;
        } else {
            // The dialog is dismissed before the listener runs, so the listener can open other UI
            // without this dialog in the way.
            dismissAllowingStateLoss();
            if (dialogType == TYPE_SIMPLE) {
                listener.onSubmitNickAndLink(nickName, link);
            } else {
                listener.onSubmitAll(platName, nickName, link);
            }
        }
    }

    private void unbind(boolean isBinded, int id) {
        // An unbound account only gets a toast, and the dialog stays open.
        if (!isBinded) {
            ToastUtils.showToast("还未绑定当前平台");
        } else if (listener == null) {
            return;
        } else {
            dismissAllowingStateLoss();
            listener.onUnbind(id);
        }
    }

    // Detects taps on the link field's trailing icon
    private View.OnTouchListener linkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; the order is left, top,
            // right, bottom.
            Drawable drawable = linkInput.getCompoundDrawables()[2];
            if (drawable == null) return false;
            // Acting only on finger lift means one tap triggers at most one icon event.
            if (event.getAction() != MotionEvent.ACTION_UP) return false;

            // Touch x is measured from the view's left edge, so the icon occupies the last
            // intrinsic-width pixels before the right padding. For example, with width 600, right
            // padding 20 and a 48-pixel icon, taps with x above 532 count as icon taps.
            if (event.getX() > linkInput.getWidth()
                    - linkInput.getPaddingRight()
                    - drawable.getIntrinsicWidth()) {
                // Making the field unfocusable for an icon tap keeps the tap from focusing the
                // text; any other tap makes it focusable again.
                linkInput.setFocusableInTouchMode(false);
                linkInput.setFocusable(false);
                if (listener != null) {
                    listener.onLinkIconClicked();
                }
            } else {
                linkInput.setFocusableInTouchMode(true);
                linkInput.setFocusable(true);
            }
            // Always returns false so the EditText still handles the touch itself.
            return false;
        }
    };

    /**
     * The dialog's results, reported after it has dismissed itself, except for the icon tap.
     */
    public interface BindAccountListener {

        void onLinkIconClicked();

        void onUnbind(int id);

        void onSubmitNickAndLink(String nickName, String link);

        void onSubmitAll(String platName, String nickName, String link);

    }
}
