/*
 * Binds chat rows into one item layout and turns a row click into a callback carrying that row's
 * user. Each bind sets the row background from the item's sort flag, fills in the name, and loads
 * the avatar. A view tag holding the last loaded URL avoids reloading an unchanged image when a
 * row is recycled.
 */
package com.beldador.message.transmit;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.message.R;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

public class ChatListAdapter extends CommonAdapter<ChatDetailBean, CommonAdapter.CommonViewHolder> {

    /**
     * May be null; clicks are then ignored by handleItemClick.
     */
    private ItemClickListener itemClickListener;
    public ChatListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final ChatDetailBean bean, int position) {
        // Items whose isSort() is true get the hint_back color; all others get the widget
        // background.
        holder.setBackgroundColorRes(R.id.item_chat_content_layout, bean.isSort() ? R.color.hint_back : R.color.widget_background);
        // A row without a user clears the name, avatar and click a recycled row kept.
        if (bean.getByUser() == null) {
            // Clearing the URL tag keeps a later bind of this recycled row from skipping its
            // avatar load.
            holder.getImageView(R.id.item_chat_list_icon).setTag(R.id.imageId, null);
            holder.loadImageWithPlaceholder(R.id.item_chat_list_icon, null, R.drawable.loadimg_placeholder_head);
            holder.setText(R.id.item_chat_name, null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.setText(R.id.item_chat_name, bean.getByUser().getName());
        holder.itemView.setOnClickListener(v -> handleItemClick(bean, v));

        // Reload the avatar only when its URL differs from the one already shown.
        if (!StringUtils.isEqual((String) holder.getImageView(R.id.item_chat_list_icon).getTag(R.id.imageId), bean.getByUser().getHeadUrl())) {
            holder.getImageView(R.id.item_chat_list_icon).setTag(R.id.imageId, bean.getByUser().getHeadUrl());
            holder.loadImageWithPlaceholder(R.id.item_chat_list_icon, bean.getByUser().getHeadUrl(), R.drawable.loadimg_placeholder_head);
        }
    }

    /**
     * The listener is read at click time, so one set after binding still receives clicks.
     */
    private void handleItemClick(ChatDetailBean bean, View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(bean.getByUser());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat;
    }

    public interface ItemClickListener {

        void onItemClick(ChatDetailBean.ByUser bean);
    }
}
