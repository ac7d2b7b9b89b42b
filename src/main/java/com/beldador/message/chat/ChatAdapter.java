/*
 * Binds chat messages to RecyclerView rows, choosing one of six row types from each message's type
 * code and whether it is the user's own, then mapping that type to a layout. bindViewHolder sets
 * the parts every row shares (time label, send-error icon, progress spinner, avatar) and hands the
 * bubble to the text, picture or file binder for the type. Taps and long presses on rows go to the
 * single ChatItemListener set by the owner, except file taps, which open a download route
 * directly. Picture bubbles are sized from the attachment's pixel dimensions, clamped to a
 * density-based range.
 */
package com.beldador.message.chat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.Header;
import com.beldador.data.bean.PictureInfo;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.message.R;
import com.beldador.message.parse.StringParser;
import com.beldador.util.ScreenUtils;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

/**
 * 聊天展示RecyclerView的Adapter
 */
public class ChatAdapter extends CommonAdapter<ChatDetailBean, CommonAdapter.CommonViewHolder> {

    /**
     * Row view types returned by getItemViewType; odd values are the user's own messages and even
     * values are the other party's.
     */
    private static final int TYPE_MINE_TEXT = 1;
    private static final int TYPE_OTHER_TEXT = 2;
    private static final int TYPE_MINE_PIC = 3;
    private static final int TYPE_OTHER_PIC = 4;
    private static final int TYPE_MINE_FILE = 5;
    private static final int TYPE_OTHER_FILE = 6;

    /**
     * Receives row events; it may stay null, and every call to it checks for null first.
     */
    private ChatItemListener listener;

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final ChatDetailBean bean, int position) {
        holder.setText(R.id.item_chat_show_time, bean.getShowTime());
        // Only messages flagged by isShow display their time label, so consecutive messages can
        // share one timestamp.
        holder.setVisible(R.id.item_chat_show_time, bean.isShow());
        switch (getItemViewType(position)) {
            case TYPE_MINE_TEXT:
            case TYPE_OTHER_TEXT:
                bindTextMessage(holder, bean, position);
                break;
            case TYPE_MINE_PIC:
            case TYPE_OTHER_PIC:
                bindPictureMessage(holder, bean, position);
                break;
            case TYPE_MINE_FILE:
            case TYPE_OTHER_FILE:
                bindFileMessage(holder, bean, position);
                break;
            default:
                break;
        }
        holder.setVisible(R.id.item_chat_send_error, bean.isSendError());
        // The spinner shows while the message has no server id and has not failed, meaning it is
        // still being sent; a failed message shows the error icon instead.
        holder.setVisible(R.id.item_chat_progress, bean.getId() == null && (!bean.isSendError()));
        // Tapping the error icon switches the row back to the sending state before asking the
        // listener to resend; with no listener the tap does nothing and the icon stays.
        holder.getView(R.id.item_chat_send_error).setOnClickListener(view -> {
            if (listener != null) {
                holder.setVisible(R.id.item_chat_send_error, false);
                holder.setVisible(R.id.item_chat_progress, true);
                listener.onResendRequested(position, bean);
            }
        });
        // Own messages use the current user's avatar, stored as JSON under "user_head" in shared
        // preferences; other messages use the sender's avatar with a placeholder while loading.
        if (getItemViewType(position) == TYPE_MINE_TEXT || getItemViewType(position) == TYPE_MINE_PIC ||
                getItemViewType(position) == TYPE_MINE_FILE) {
            Header header = GsonFormat.GsonToBean(SPUtil.getInstance().getValue("user_head"),
                    Header.class);
            if (header != null) {
                holder.loadRoundedImage(R.id.item_chat_head, header.getUrl());
            }
        } else {
            if (bean.getByUser() != null) {
                holder.loadImageWithPlaceholder(R.id.item_chat_head, bean.getByUser().getHeadUrl(), R.drawable.loadimg_placeholder_head);
            }
        }
        holder.getView(R.id.item_chat_head).setOnClickListener(v -> {
            if (listener != null) {
                String userId = null;
                if (bean.getByUser() != null) {
                    userId = bean.getByUser().getId();
                }
                // Own messages, or any message without a sender id, report the stored current user
                // id, so own rows always open the local user.
                if (StringUtils.isEmpty(userId) || getItemViewType(position) == TYPE_MINE_TEXT || getItemViewType(position) == TYPE_MINE_PIC ||
                        getItemViewType(position) == TYPE_MINE_FILE)
                    userId = SPUtil.getInstance().getValue("user_id");
                listener.onHeadClicked(userId);
            }
        });
    }

    /**
     * Bounds for picture bubbles in pixels, converted once from dp when the class loads.
     */
    private static final int MIN_IMAGE_SIZE = ScreenUtils.dpToPx(57.0F);
    private static final int MAX_IMAGE_SIZE = ScreenUtils.dpToPx(140.0F);

    private void bindTextMessage(CommonViewHolder holder, ChatDetailBean bean, int position) {
        // The parser renders the content into the bubble with a text colour that differs between
        // own and received messages.
        StringParser.getInstance().parseAndDisplay(bean.getContent(), holder.getView(R.id.item_chat_content),
                null, ContextCompat.getColor(context, (getItemViewType(position) == TYPE_MINE_TEXT) ?
                        R.color.widget_background : R.color.commit_btn_color));
        holder.getView(R.id.item_chat_content).setOnLongClickListener(view -> {
            if (listener != null)
                listener.onBubbleLongClick(holder.getView(R.id.item_chat_content), bean);
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        });
    }

    private void bindPictureMessage(CommonViewHolder holder, ChatDetailBean bean, int position) {
        loadImage(position, bean.getAttachment(), holder.getImageView(R.id.item_chat_pic));
        holder.getView(R.id.item_chat_pic).setOnClickListener(view -> {
            // 如果加载没完成, 不让点击
            if (holder.getView(R.id.item_chat_progress).isShown())
                return;
            if (listener != null)
                listener.onPictureClicked(holder.getImageView(R.id.item_chat_pic), bean.getAttachment());
        });
        holder.getView(R.id.item_chat_pic).setOnLongClickListener(view -> {
            if (listener != null)
                listener.onBubbleLongClick(holder.getView(R.id.item_chat_pic), bean);
            return true;
        });
    }

    private void bindFileMessage(CommonViewHolder holder, ChatDetailBean bean, int position) {
        // A missing attachment leaves the file views and their click handlers as they were.
        PictureInfo content = bean.getAttachment();
        if (content == null)
            return;
        holder.setText(R.id.item_chat_file_name, content.getFileName());
        String fileSize = content.getFileSize();
        if (!StringUtils.isEmpty(fileSize)) {
            // Localised size suffixes are shortened, e.g. "12千字节" becomes "12KB" and "3兆字节"
            // becomes "3M"; other sizes are shown as given, and an empty size leaves the size view
            // unchanged.
            if (fileSize.endsWith("千字节")) {
                fileSize = fileSize.replace("千字节", "KB");
            } else if (fileSize.endsWith("兆字节")) {
                fileSize = fileSize.replace("兆字节", "M");
            }
            holder.setText(R.id.item_chat_file_size, fileSize);
        }

        // The icon is chosen from the file name's extension; any extension not listed, including
        // none, gets the unknown-file icon.
        String extension = StringUtils.getExtension(content.getFileName());
        if (StringUtils.isEqual(extension, "zip") || StringUtils.isEqual(extension, "rar")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_compress_file);
        } else if (StringUtils.isEqual(extension, "doc")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_doc_file);
        } else if (StringUtils.isEqual(extension, "docx")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_docx_file);
        } else if (StringUtils.isEqual(extension, "key")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_keynote_file);
        } else if (StringUtils.isEqual(extension, "numbers")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_numbers_file);
        } else if (StringUtils.isEqual(extension, "pages")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_page_file);
        } else if (StringUtils.isEqual(extension, "pdf")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_pdf_file);
        } else if (StringUtils.isEqual(extension, "txt")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_txt_file);
        } else if (StringUtils.isEqual(extension, "xls")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_xls_file);
        } else if (StringUtils.isEqual(extension, "xlsx")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_xlsx_file);
        } else {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_unkonw_file);
        }
        holder.getView(R.id.item_chat_file_content).setOnClickListener(v -> {
            // 如果加载没完成, 不让点击
            if (holder.getView(R.id.item_chat_progress).isShown()) {
                return;
            }
            // Opens the download screen through ARouter with the attachment; the chat item id is
            // passed only for received files and is empty for own files, and greenChannel skips
            // ARouter interceptors.
            ARouter.getInstance().build("/message/download")
                    .withParcelable("intent_file_content", bean.getAttachment())
                    .withString("intent_chat_item_id", (getItemViewType(position) == TYPE_OTHER_FILE) ? ("" + bean.getId()) : "")
                    .greenChannel()
                    .navigation();
        });
        holder.getView(R.id.item_chat_file_content).setOnLongClickListener(v -> {
            if (listener != null)
                listener.onBubbleLongClick(holder.getView(R.id.item_chat_file_content), bean);
            return true;
        });
    }

    private void loadImage(int position, PictureInfo content, ImageView target) {
        if (content == null)
            return;
        // The URL doubles as the tag stored on the view, so a recycled view already showing this
        // picture is not reloaded or resized.
        final String id = content.getUrl();
        // Loading is skipped when this view was last loaded with the same URL.
        if (StringUtils.isEqual((String) target.getTag(R.id.imageId), id))
            return;
        // The display size keeps the image's aspect ratio: narrow images are widened to the
        // minimum width, landscape images are capped by width, and portrait or square images by
        // height.
        float maxImageSize = MAX_IMAGE_SIZE;
        float minImageSize = MIN_IMAGE_SIZE;
        String url = content.getUrl();
        float width = content.getWidth() * 1.0f;
        float height = content.getHeight() * 1.0f;
        int outWidth, outHeight;
        if (width < minImageSize) {
            outWidth = MIN_IMAGE_SIZE;
            // E.g. at 3x density (minimum 171 px) a 100×300 image becomes 171 wide and
            // 300/(100/171)=513 high; the height is not capped in this branch.
            outHeight = (int) (height / (width / minImageSize));
        } else if (width > height) {
            // 大于正方形
            outWidth = width > maxImageSize ? MAX_IMAGE_SIZE : (int) width;
            // E.g. at 3x density (maximum 420 px) an 800×400 image becomes 420 wide and
            // 400*420/800=210 high.
            outHeight = (int) (height * outWidth / width);
        } else {
            // 小于正方形
            outHeight = height > maxImageSize ? MAX_IMAGE_SIZE : (int) height;
            // E.g. a 300×600 image becomes 420 high and 300*420/600=210 wide; a square image also
            // takes this branch.
            outWidth = (int) (width * outHeight / height);
        }
        // The layout params are resized before loading so the bubble takes its final size at once.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = outWidth;
        params.height = outHeight;
        target.setLayoutParams(params);
        // override asks the loader for an image decoded at the computed size, matching the view's
        // new bounds.
        ImageLoader.with(context).load(url).centerCrop().dontAnimate()
                .roundedCorners(4).override(outWidth, outHeight).into(target);
        //记录下Tag, 避免图片重新加载闪烁
        target.setTag(R.id.imageId, id);
    }

    @Override
    public int getItemViewType(int position) {
        // Code 1 is text and 2 is a picture; every other code, including unknown ones, is treated
        // as a file.
        int type = items.get(position).getType();
        if (items.get(position).isSelf()) {
            switch (type) {
                case 1: // 文本
                    return TYPE_MINE_TEXT;
                case 2: // 图片
                    return TYPE_MINE_PIC;
                default:
                    return TYPE_MINE_FILE;
            }
        } else {
            switch (type) {
                case 1: // 文本
                    return TYPE_OTHER_TEXT;
                case 2: // 图片
                    return TYPE_OTHER_PIC;
                default:
                    return TYPE_OTHER_FILE;
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // TYPE_OTHER_TEXT and any unlisted value fall through to the received-text layout.
        if (viewType == TYPE_MINE_TEXT) {
            return R.layout.item_mine_chat;
        } else if (viewType == TYPE_MINE_PIC) {
            return R.layout.item_mine_pic_chat;
        } else if (viewType == TYPE_OTHER_PIC) {
            return R.layout.item_other_pic_chat;
        } else if (viewType == TYPE_MINE_FILE) {
            return R.layout.item_mine_file_chat;
        } else if (viewType == TYPE_OTHER_FILE) {
            return R.layout.item_other_file_chat;
        }
        return R.layout.item_other_chat;
    }

    /**
     * Row callbacks fired from the click handlers that bindViewHolder and the binders install.
     */
    public interface ChatItemListener {

        void onResendRequested(int position, ChatDetailBean message);

        void onBubbleLongClick(View anchor, ChatDetailBean message);

        void onPictureClicked(View sender, PictureInfo message);

        void onHeadClicked(String userId);
    }

}
