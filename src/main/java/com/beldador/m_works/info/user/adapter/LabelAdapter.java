/*
 * Shows plain strings, one per row, writing each into the name view of the item_custom_label
 * layout. UserHeadAdapter uses it for the names of custom labels.
 */
package com.beldador.m_works.info.user.adapter;

import android.content.Context;

import com.beldador.m_works.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class LabelAdapter extends CommonAdapter<String, CommonAdapter.CommonViewHolder> {
    public LabelAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, String item, int position) {
        holder.setText(R.id.item_label_name, item);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_custom_label;
    }
}
