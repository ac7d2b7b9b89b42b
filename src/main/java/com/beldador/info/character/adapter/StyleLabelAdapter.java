/*
 * Binds style labels into the shared item_label layout: the name, a selected or normal background,
 * and a select icon shown only while the label is selected. A tap on the name hands the bound
 * label to the listener, if one is set, and the activity's listener toggles it.
 */
package com.beldador.info.character.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.StyleLabel;
import com.beldador.info.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class StyleLabelAdapter extends CommonAdapter<StyleLabel, CommonAdapter.CommonViewHolder> {

    private StyleLabelListener listener;

    public interface StyleLabelListener {

        // 点击事件
        void onItemClicked(StyleLabel label);

    }

    public StyleLabelAdapter(Context context) {
        super(context);
    }

    public void setListener(StyleLabelListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final StyleLabel label, int position) {
        holder.setText(R.id.item_name, label.getName());
        boolean selected = label.isSelected();
        holder.setBackgroundResource(R.id.item_name, selected ? R.drawable.label_select_drawable : R.drawable.label_normal_drawable);
        holder.setVisible(R.id.item_label_icon, selected);
        holder.setBackgroundResource(R.id.item_label_icon, R.drawable.iv_select_label);
        // The click listener is replaced on every bind, so a recycled view always reports the
        // label it currently shows.
        holder.getView(R.id.item_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(label);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_label;
    }

}
