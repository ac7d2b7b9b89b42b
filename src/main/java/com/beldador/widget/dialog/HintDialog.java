/*
 * Confirmation dialog driven by a HintTextBean in the arguments. After onViewCreated finds the
 * views, onActivityCreated copies the bean's title, content and button labels onto them and then
 * wires the two buttons; empty content hides the content view, and empty cancel text hides both
 * the cancel button and the divider. Either button dismisses; only the confirm button also
 * notifies the listener.
 */
package com.beldador.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.data.bean.HintTextBean;
import com.beldador.util.StringUtils;
import com.beldador.widget.R;

/**
 * 提示Dialog
 */

public class HintDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "hint_dialog";
    private static final String KEY_TITLE = "intent_title";
    private static final String KEY_CONTENT = "intent_content";
    private static final String KEY_SURE_TEXT = "intent_sure_text";
    private static final String KEY_CANCEL_TEXT = "intent_cancel_text";
    private static final String KEY_HINT_BEAN = "intent_hint_bean";

    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView sureButton;
    private View dividerLine;

    // 点击回调
    private OnSureClickListener listener;

    public interface OnSureClickListener {
        /**
         * 点击确定按钮
         */
        void onSureClick();
    }

    /**
     * The framework recreates fragments through this public no-argument constructor; callers use
     * newInstance to supply the bean.
     */
    public HintDialog() {
    }

    public static HintDialog newInstance(HintTextBean bean) {
        Bundle args = new Bundle();
        // Held as a Parcelable in the arguments, so the bean is restored with the fragment.
        args.putParcelable(KEY_HINT_BEAN, bean);
        HintDialog fragment = new HintDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_hint, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.hint_dialog_title);
        contentView = view.findViewById(R.id.dialog_content);
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
        sureButton = view.findViewById(R.id.dialog_btn_sure);
        dividerLine = view.findViewById(R.id.btn_space_line);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps run after onViewCreated, so every view field is already set.
        bindData();
        setListeners();
    }

    private void setListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void bindData() {
        HintTextBean hintTextBean = getArguments().getParcelable(KEY_HINT_BEAN);
        // Without a bean the dialog closes at once and none of the labels are set.
        if (hintTextBean == null) {
            dismiss();
            return;
        }
        contentView.setVisibility(StringUtils.isEmpty(hintTextBean.getContent()) ? View.GONE : View.VISIBLE);
        titleView.setText(hintTextBean.getTitle());
        contentView.setText(hintTextBean.getContent());
        sureButton.setText(hintTextBean.getSureText());
        cancelButton.setText(hintTextBean.getCancelText());
        // One visibility drives the cancel button and the divider together: with an empty cancel
        // text only the confirm button remains and the divider disappears too.
        int vis = StringUtils.isEmpty(hintTextBean.getCancelText()) ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(vis);
        dividerLine.setVisibility(vis);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id; both are registered in setListeners.
        if (v.getId() == R.id.dialog_btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_btn_sure) {
            // Dismisses before the callback, which runs only if a listener was set.
            dismiss();
            if (listener != null) {
                listener.onSureClick();
            }
        }
    }

    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }
}
