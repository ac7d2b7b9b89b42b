/*
 * Bottom sheet that offers share targets for one ShareBean. newInstance stores the bean and a
 * showBottom flag in the arguments. After onViewCreated finds the views, onActivityCreated binds
 * the clicks and then reads the arguments: it creates the ShareHelper, keeps the bean and shows or
 * hides the copy row and its divider according to the flag. Each share button closes the dialog
 * and calls the matching ShareHelper method with the hosting activity and the bean, while cancel
 * and copy only close it.
 */
package com.beldador.l_umeng;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.data.bean.ShareBean;
import com.beldador.widget.dialog.BaseBottomDialog;

public class ShareDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String ARG_BEAN = "intent_bean";
    /**
     * When this flag is false, the copy row and its divider line are hidden.
     */
    private static final String ARG_SHOW_BOTTOM = "intent_show_bottom";

    private ImageView weiboButton;
    private ImageView weixinButton;
    private ImageView wechatMomentsButton;
    private ImageView qqZoneButton;

    private LinearLayout copyLayout;
    private LinearLayout copyButton;
    private TextView cancelButton;
    private View bottomCutLine;

    /**
     * Created in initArgs, so it is null until onActivityCreated has run.
     */
    private ShareHelper shareHelper;
    /**
     * Read from the arguments in initArgs and passed unchanged to every share call.
     */
    private ShareBean shareBean;

    public static ShareDialog newInstance(ShareBean bean, boolean showBottom) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BEAN, bean);
        args.putBoolean(ARG_SHOW_BOTTOM, showBottom);

        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weiboButton = view.findViewById(R.id.item_share_popupwindow_microblog);
        weixinButton = view.findViewById(R.id.item_share_popupwindow_weixin);
        wechatMomentsButton = view.findViewById(R.id.item_share_popupwindow_micromsg);
        qqZoneButton = view.findViewById(R.id.item_share_popupwindow_qqzone);
        copyLayout = view.findViewById(R.id.item_share_popupwindow_copy_linearlayout);
        copyButton = view.findViewById(R.id.item_share_popupwindow_copy);
        bottomCutLine = view.findViewById(R.id.item_share_popupwindow_bottom_cut_line);
        cancelButton = view.findViewById(R.id.item_share_popupwindow_cancel);
    }

    /**
     * The click handlers are bound before initArgs() creates shareHelper. The handlers only use
     * it when a share target is tapped.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClicks();
        initArgs();
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(this);

        weiboButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);

        copyButton.setOnClickListener(this);
    }

    private void initArgs() {
        shareHelper = new ShareHelper();

        // getBoolean returns false when the key is absent, which hides the copy row.
        boolean showBottom = getArguments().getBoolean(ARG_SHOW_BOTTOM);
        shareBean = getArguments().getParcelable(ARG_BEAN);

        // GONE also frees the row's space, so the sheet is shorter when the copy row is hidden.
        bottomCutLine.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        copyLayout.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == copyButton) {
            // The copy button has the same effect as cancel: it only closes the dialog.
            dismiss();
        } else if (v == weiboButton) {
            // The Weibo share starts before the dialog is dismissed, while the other targets
            // dismiss first and then share.
            shareHelper.shareToWeibo(getActivity(), shareBean);
            dismiss();
        } else if (v == weixinButton) {
            dismiss();
            shareHelper.shareToWechat(getActivity(), shareBean, false);
        } else if (v == wechatMomentsButton) {
            dismiss();
            shareHelper.shareToWechatMoments(getActivity(), shareBean);
        } else if (v == qqZoneButton) {
            dismiss();
            // The QQ-zone button goes through shareToQQ.
            shareHelper.shareToQQ(getActivity(), shareBean);
        }
    }

    public void showIn(FragmentActivity activity) {
        // The "share" tag identifies this dialog in the activity's support fragment manager.
        show(activity.getSupportFragmentManager(), "share");
    }
}
