/*
 * Binds each conversation to a swipeable list row showing its name, last content, time, unread
 * badge, the other user's avatar and name, and the pinned styling. Tapping a row opens the chat
 * screen through ARouter with the other user's id and name. The swipe menu's delete and pin
 * buttons close the menu and pass the request to an ItemActionListener, which does the actual
 * deleting or pinning.
 */
package com.beldador.message.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.message.R;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;
import com.beldador.widget.recyclerview.CommonAdapter.CommonViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MessageListAdapter extends CommonAdapter<ChatDetailBean, CommonViewHolder> {
    private ItemActionListener listener;
    /**
     * Callbacks for the swipe menu; sort is the requested pin state, always the opposite of the
     * item's current isSort.
     */
    interface ItemActionListener {
        void onDeleteClick(int position, String userId);
        void onStickClick(String userId, boolean sort);
    }

    public MessageListAdapter(Context context) {
        super(context);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(final CommonViewHolder holder, final ChatDetailBean item, final int position) {
        holder.setText(R.id.item_message_activity_name, item.getCircularName());

        holder.setText(R.id.item_message_sub_title, item.getContent());

        holder.setText(R.id.item_message_show_time, item.getShowTime());


        // The badge is hidden at 0 unread. Counts above 99 show "..." instead of the number: 150
        // shows "...", while 7 shows "7".
        final boolean numIsUnfold = item.getUnReadNum() > 0;
        holder.setVisible(R.id.item_message_num, numIsUnfold);
        holder.setText(R.id.item_message_num, item.getUnReadNum() > 99 ? "..." : item.getUnReadNum() + "");

        // Everything below needs byUser. A row without it binds only the texts and badge above,
        // and clears the name, avatar and clicks a recycled row kept from another conversation.
        if (item.getByUser() == null) {
            holder.getImageView(R.id.item_message_list_icon).setTag(R.id.imageId, null);
            holder.loadImageWithPlaceholder(R.id.item_message_list_icon, null, R.drawable.loadimg_placeholder_head);
            holder.setText(R.id.item_message_name, null);
            holder.getView(R.id.item_chat_content_layout).setOnClickListener(null);
            holder.getView(R.id.item_chat_remove_btn).setOnClickListener(null);
            holder.getView(R.id.item_chat_stick_btn).setOnClickListener(null);
            return;
        }

        ImageView ivHead = holder.getImageView(R.id.item_message_list_icon);
        // The tag holds the url last loaded into this recycled ImageView, so rebinding a row whose
        // avatar url is unchanged skips the image load.
        String oldUrl = (String) ivHead.getTag(R.id.imageId);
        String url = item.getByUser().getHeadUrl();
        // reload the avatar only when its url changed
        if (!StringUtils.isEqual(oldUrl, url)) {
            ivHead.setTag(R.id.imageId, url);
            holder.loadImageWithPlaceholder(R.id.item_message_list_icon, url, R.drawable.loadimg_placeholder_head);
        }
        holder.setText(R.id.item_message_name, item.getByUser().getName());

        holder.getView(R.id.item_chat_content_layout).setOnClickListener(v -> openChat(item, v));
        // Pinned rows get the hint background and an unpin label; other rows get the normal
        // background and a pin label.
        holder.setText(R.id.item_chat_stick_btn, item.isSort() ? "取消置顶" : "置顶");
        holder.setBackgroundColorRes(
                R.id.item_chat_content_layout,
                item.isSort() ? R.color.hint_back : R.color.widget_background);


        // position is captured at bind time and passed to onDeleteClick unchanged.
        holder.getView(R.id.item_chat_remove_btn).setOnClickListener(v -> onRemoveClick(holder, position, item, v));
        holder.getView(R.id.item_chat_stick_btn).setOnClickListener(v -> onStickClick(holder, item, v));
    }

    /**
     * Reads byUser without a check; bindViewHolder attaches this click only to rows that have
     * byUser.
     */
    private static void openChat(ChatDetailBean item, View v) {
        ARouter.getInstance()
                .build("/message/chat")
                .withString("intent_by_user_id", item.getByUser().getId())
                .withString("intent_by_user_name", item.getByUser().getName())
                .greenChannel()
                .navigation();
    }
    /**
     * Without a listener the tap is ignored and the menu stays open. Otherwise the menu closes
     * quickly before deletion is requested.
     */
    private void onRemoveClick(CommonViewHolder holder, int position, ChatDetailBean item, View v) {
        if (listener == null) return;

        ((SwipeMenuLayout) holder.getView(R.id.item_chat_swipe)).quickClose();
        listener.onDeleteClick(position, item.getByUser().getId());
    }
    private void onStickClick(CommonViewHolder holder, ChatDetailBean item, View v) {
        if (listener == null) return;

        ((SwipeMenuLayout) holder.getView(R.id.item_chat_swipe)).quickClose();
        // Requests the opposite of the row's current pin state.
        listener.onStickClick(item.getByUser().getId(), !item.isSort());
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_message_list;
    }
}
