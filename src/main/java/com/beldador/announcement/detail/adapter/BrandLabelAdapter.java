/*
 * Binds brand label strings into item_brand_label rows and shows only the first three labels of
 * the data list.
 */
package com.beldador.announcement.detail.adapter;

import android.content.Context;

import com.beldador.annunciate.R;
import com.beldador.widget.recyclerview.CommonAdapter;

/**
 * 公告详情品牌标签列表适配器
 *
 */

public class BrandLabelAdapter extends CommonAdapter<String, CommonAdapter.CommonViewHolder> {

    public BrandLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Five labels report 3 rows, two labels report 2, and an empty list reports 0.
        return super.getItemCount() <= 3 ? super.getItemCount() : 3;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, String data, int position) {
        holder.setText(R.id.item_label_name, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_brand_label;
    }
}
