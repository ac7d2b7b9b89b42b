/*
 * Preview dialog for forwarding a chat message to another user. newInstance puts the message and
 * the target user into the fragment arguments. After the views are found, onActivityCreated reads
 * them back. It points the message at the target user and copies its type into msgType. It then
 * shows the user's avatar and name and one preview: text, image or file name. Send dismisses and
 * passes the updated bean to the listener; cancel only dismisses.
 */
package com.beldador.message.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.PictureInfo;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.message.R;
import com.beldador.util.ScreenUtils;
import com.beldador.widget.dialog.BaseDialog;

public class TransmitDialog extends BaseDialog implements View.OnClickListener{

    private static final String CHAT_BEAN_KEY = "intent_chat_bean";
    private static final String BY_USER_KEY = "intent_by_user";


    private ImageView headView;
    private TextView nameView;
    private TextView contentView;
    private ImageView attachmentView;
    private TextView sureButton;
    private TextView cancelButton;
    private TextView fileView;

    private ChatDetailBean chatBean;
    private ChatDetailBean.ByUser byUser;

    private OnSendListener listener;

    /**
     * The dialog must be built here. initData reads both values from the arguments and would fail
     * on a dialog created without them.
     */
    public static TransmitDialog newInstance(ChatDetailBean.ByUser byUser, ChatDetailBean detailBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHAT_BEAN_KEY, detailBean);
        bundle.putParcelable(BY_USER_KEY, byUser);
        TransmitDialog dialog = new TransmitDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnSendListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transmit_dialog,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headView = view.findViewById(R.id.transmit_dialog_head);
        nameView = view.findViewById(R.id.transmit_dialog_name);
        contentView = view.findViewById(R.id.transmit_dialog_content);
        attachmentView = view.findViewById(R.id.transmit_dialog_attachment);
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
        sureButton = view.findViewById(R.id.dialog_btn_sure);
        fileView = view.findViewById(R.id.transmit_dialog_file_content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sureButton.setText("发送");
        // Runs after onViewCreated, so every view field is already set when the data is bound.
        initData();
        bindClicks();
    }

    private void initData() {
        chatBean = getArguments().getParcelable(CHAT_BEAN_KEY);
        byUser = getArguments().getParcelable(BY_USER_KEY);
        // Targets the message at the chosen user and copies its type into msgType. This bean is
        // the one later passed to onSend.
        chatBean.setByUserId(byUser.getId());
        chatBean.setMsgType(chatBean.getType());
        ImageLoader.with(this).load(byUser.getHeadUrl()).displayType(2).into(headView);
        nameView.setText(byUser.getName());
        // Type 1 is text, 2 is an image and 3 is a file. Any other type shows only the avatar and
        // name.
        switch (chatBean.getType()){
            case 1:
                showText(chatBean);
                break;
            case 2:
                showImage(chatBean);
                break;
            case 3:
                showFile(chatBean);
                break;
            default:
                break;
        }
    }

    private void showText(ChatDetailBean chatBean){
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(chatBean.getContent());
    }

    private void showImage(ChatDetailBean chatBean){
        // The image view is made visible even when there is no attachment. It then stays empty.
        attachmentView.setVisibility(View.VISIBLE);
        PictureInfo info = chatBean.getAttachment();
        if (info == null){
            return;
        }
        showAttachment(info, attachmentView);
    }

    private void showFile(ChatDetailBean chatBean){
        fileView.setVisibility(View.VISIBLE);
        // For type 3 the attachment must be non-null, because getFileName is called on it
        // directly.
        fileView.setText("[文件]: "+chatBean.getAttachment().getFileName());
    }

    /**
     * Sizes the image view from the picture's pixel size, keeping the aspect ratio. A width under
     * MIN_SIZE is raised to MIN_SIZE. Otherwise the longer side is capped at MAX_SIZE. Example
     * with MIN_SIZE 240 and MAX_SIZE 480: 1200×800 becomes 480×320, 300×900 becomes 160×480, and
     * 100×300 becomes 240×720.
     */
    private void showAttachment(PictureInfo info, ImageView attachmentView){
        if (info == null){
            return;
        }
        int maxSize = MAX_SIZE;
        int minSize = MIN_SIZE;
        String url = info.getUrl();
        int viewWidth = 0;
        int viewHeight = 0;
        float w = info.getWidth()*1f;
        float h = info.getHeight()*1f;
        if (w < minSize){
            viewWidth = minSize;
            viewHeight = (int) (h/(w/minSize));
        }else{
            if (w > h){
                if (w > maxSize){
                    viewWidth = maxSize;
                }else{
                    viewWidth = (int) w;
                }
                viewHeight = (int) (h*viewWidth/w);
            }else{
                if (h > maxSize){
                    viewHeight = maxSize;
                }else{
                    viewHeight = (int) h;
                }
                viewWidth = (int) (w*viewHeight/h);
            }
        }
        ViewGroup.LayoutParams layoutParams = attachmentView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        attachmentView.setLayoutParams(layoutParams);
        // The same size is passed to override, so the image is decoded at the view's size and
        // cropped to fill it.
        ImageLoader.with(this)
                .load(url)
                .centerCrop()
                .dontAnimate()
                .displayType(4)
                .override(viewWidth, viewHeight)
                .into(attachmentView);
    }

    private void bindClicks(){
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void showDialog(FragmentActivity activity){
        show(activity.getSupportFragmentManager(), "transmit");
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton){
            dismiss();
        }else if (v == sureButton){
            // Dismisses before notifying. With no listener set, Send only closes the dialog.
            dismiss();
            if (listener != null){
                listener.onSend(chatBean);
            }
        }
    }

    public interface OnSendListener{
        void onSend(ChatDetailBean detailBean);
    }
    /**
     * Pixel limits for showAttachment, converted from dp once when the class is initialised.
     */
    private static final int MIN_SIZE = ScreenUtils.dpToPx(80f);
    private static final int MAX_SIZE = ScreenUtils.dpToPx(160f);

}
