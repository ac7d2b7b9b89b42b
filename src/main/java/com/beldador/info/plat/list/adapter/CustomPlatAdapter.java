/*
 * Lists custom platforms followed by one extra trailing add row. getItemCount reports one more
 * than the underlying data, and getItem and getCustomPlat return null for that last position.
 * bindViewHolder routes every row to bindCustomPlat, which picks the add-row or data-row layout by
 * position. Taps go through CustomPlatListener: a data row's cover asks to remove by id, its
 * operate button asks to edit the bean, and the add row asks to add. The listener is read at tap
 * time, so setListener may be called after rows are bound.
 */
package com.beldador.info.plat.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.data.bean.CustomPlatBean;
import com.beldador.info.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class CustomPlatAdapter extends CommonAdapter {

    /**
     * Null until setListener is called; each click handler checks it and then does nothing when it
     * is null.
     */
    private CustomPlatListener listener;

    public CustomPlatAdapter(Context context) {
        super(context);
    }

    public void setListener(CustomPlatListener listener) {
        this.listener = listener;
    }

    public interface CustomPlatListener {

        void onEditClick(CustomPlatBean platBean);

        void onRemoveClick(int platId);

        void onAddClick();
    }

    /**
     * With three beans, getItemCount is 4: positions 0 to 2 show data rows and position 3 shows
     * the add row with a null bean.
     */
    public void bindCustomPlat(final CommonViewHolder customPlatViewHolder, final CustomPlatBean bean, final int position) {
        //底部添加按钮
        if (position == getItemCount() - 1) {

            customPlatViewHolder.setImageResource(R.id.item_social_info_cover, R.drawable.iv_add);
            customPlatViewHolder.setText(R.id.item_name, "添加其他平台");
            customPlatViewHolder.setVisible(R.id.item_sub_title, false);
            customPlatViewHolder.setVisible(R.id.item_operate_btn, false);
            // A reused data row's cover still holds its remove listener; the add row's cover
            // passes taps on to the row.
            customPlatViewHolder.getView(R.id.item_social_info_cover).setOnClickListener(null);
            customPlatViewHolder.getView(R.id.item_social_info_cover).setClickable(false);

            customPlatViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, so the handler acts only
                    // while that position is still the last one, not after the count has grown
                    // without a rebind.
                    if (position != getItemCount() - 1) return;

                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });

            return;
        }

        // A data position whose item is null returns early and keeps whatever the reused view
        // showed before.
        if (bean == null) return;

        customPlatViewHolder.setImageResource(R.id.item_social_info_cover, R.drawable.iv_remove);
        customPlatViewHolder.setText(R.id.item_name, bean.getPlatformName());
        customPlatViewHolder.setText(R.id.item_sub_title, bean.getNickName());
        customPlatViewHolder.setVisible(R.id.item_sub_title, true);
        customPlatViewHolder.setVisible(R.id.item_operate_btn, true);
        customPlatViewHolder.setText(R.id.item_operate_btn, "编辑");
        customPlatViewHolder.setTextColor(R.id.item_operate_btn, R.color.tip_color);
        customPlatViewHolder.setBackgroundResource(R.id.item_operate_btn, R.drawable.btn_border);

        // Both handlers capture this bean, so a tap reports the item bound most recently to this
        // view.
        customPlatViewHolder.getView(R.id.item_social_info_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRemoveClick(bean.getId());
                }
            }
        });

        customPlatViewHolder.getView(R.id.item_operate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClick(bean);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The extra slot is the add row; with an empty list the count is 1 and only the add row
        // shows.
        return super.getItemCount() + 1;
    }

    public CustomPlatBean getCustomPlat(int position) {
        if (position == getItemCount() - 1) {
            return null;
        }
        // Positions before the last slot go to the parent's lookup, and the item found there must
        // be a CustomPlatBean or the cast throws.
        return (CustomPlatBean) super.getItem(position);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindCustomPlat((CommonViewHolder) holder, (CustomPlatBean) item, position);
    }

    @Override
    public Object getItem(int position) {
        return getCustomPlat(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_brand;
    }

}
