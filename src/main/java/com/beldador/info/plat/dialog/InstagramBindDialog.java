/*
 * Builds and shows an AlertDialog for binding an Instagram account by nickname. The link label
 * always shows INSTAGRAM_PREFIX followed by the nickname text, kept current by a TextWatcher as
 * the user types. Bind, unbind and link taps are reported through the listener; bind and unbind
 * dismiss the dialog only when a listener is set. Each show call inflates a new view and creates a
 * new AlertDialog, replacing the dialog field, so dismiss acts on the most recently shown one.
 */
package com.beldador.info.plat.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.data.bean.SocialInfoBean;
import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;

public class InstagramBindDialog {
    /**
     * Base of the profile link; the nickname is appended to it directly.
     */
    private static final String INSTAGRAM_PREFIX = "https://www.instagram.com/";
    private AlertDialog dialog;
    private Context context;
    private SocialInfoBean socialInfo;

    private InstagramBindListener listener;

    /**
     * socialInfo is marked NonNull, yet show and the unbind handler still check it for null.
     */
    public InstagramBindDialog(Context context, @NonNull SocialInfoBean socialInfo) {
        this.context = context;
        this.socialInfo = socialInfo;
    }

    public void setListener(InstagramBindListener listener) {
        this.listener = listener;
    }

    public void show() {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_ins_plat_info, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView linkView = content.findViewById(R.id.dialog_plat_info_link_name);
        EditText nicknameEdit = content.findViewById(R.id.dialog_plat_info_nickname);
        TextView bindView = content.findViewById(R.id.dialog_plat_info_bind);
        TextView unbindView = content.findViewById(R.id.dialog_plat_info_unbind);
        ImageView closeView = content.findViewById(R.id.dialog_plat_info_close);

        // Underlines the link label so it reads as tappable.
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (socialInfo != null) {
            nicknameEdit.setText(socialInfo.getNickName());
            nicknameEdit.requestFocus();
            // The link is built from the field's text after setText, so it matches the prefilled
            // nickname; with no socialInfo the label keeps its layout text until the first
            // keystroke.
            linkView.setText(INSTAGRAM_PREFIX + nicknameEdit.getText().toString());
        }

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the label's current text, which is the prefix plus the typed
                    // nickname.
                    listener.onLinkClick(linkView.getText().toString());
                }
            }
        });

        // Keep the profile link in sync with the typed nickname
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt on every change; for example, typing abc makes the label
                // INSTAGRAM_PREFIX followed by abc.
                linkView.setText(INSTAGRAM_PREFIX + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = nicknameEdit.getText().toString();
                // An empty nickname only shows a toast and keeps the dialog open.
                if (StringUtils.isEmpty(nickname)) {
                    ToastUtils.showToast("请输入主页昵称");
                    return;
                }

                // Without a listener the click does nothing after validation and the dialog stays
                // open.
                if (listener != null) {
                    // The dialog field is assigned below before dialog.show, so it is set by the
                    // time any click can arrive.
                    dialog.dismiss();
                    listener.onBind(nickname, linkView.getText().toString());
                }
            }
        });

        unbindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding is refused only when the account is known and not bound; with no
                // socialInfo the request goes through.
                if (socialInfo != null && !socialInfo.isBind()) {
                    ToastUtils.showToast("还未绑定该平台, 无法解绑");
                    return;
                }

                if (listener != null) {
                    dialog.dismiss();
                    listener.onUnbind();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(content);
        dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface InstagramBindListener {
        void onUnbind();

        void onLinkClick(String url);

        void onBind(String nickName, String url);
    }
}
