/*
 * Binds each SkillLabel to the item_label layout: the background follows selection, and the icon
 * shows only when the label is selected. Labels of type 2 are deletable and show a delete icon
 * instead of a select icon. The last position is styled as the create entry. Each click goes to
 * exactly one SkillLabelListener callback, chosen by deletability, then by position.
 */
package com.beldador.info.skill;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.SkillLabel;
import com.beldador.info.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class SkillLabelAdapter extends CommonAdapter<SkillLabel, CommonAdapter.CommonViewHolder> {

    private SkillLabelListener listener;

    public SkillLabelAdapter(Context mContext) {
        super(mContext);
    }

    public void setListener(SkillLabelListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final SkillLabel label, final int position) {
        holder.setText(R.id.item_name, label.getName());
        boolean selected = label.isSelected();
        holder.setBackgroundResource(
                R.id.item_name, selected ? R.drawable.label_select_drawable : R.drawable.label_normal_drawable);

        // A type-2 label is removed when tapped instead of being toggled.
        final boolean deletable = (label.getType() == 2);
        holder.setVisible(R.id.item_label_icon, selected);
        holder.setBackgroundResource(R.id.item_label_icon, deletable ? R.drawable.iv_delete_label : R.drawable.iv_select_label);
        // The last item is the "create" entry appended by the activity
        if (position == getItemCount() - 1) {
            holder.setBackgroundResource(R.id.item_name, R.drawable.label_add_drawable);
            holder.setTextColor(R.id.item_name, R.color.commit_btn_color);
        } else {
            holder.setTextColor(R.id.item_name, R.color.input_tip_title);
        }
        holder.getView(R.id.item_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletable check comes first, so a type-2 label wins over the last-position
                // add check.
                if (deletable) {
                    // setListener must already have been called, or this click dereferences null.
                    listener.onLabelDelete(label.getId(), label.getName(), position);
                } else if (position == getItemCount() - 1) {
                    listener.onAddClick();
                } else {
                    listener.onLabelClick(label, position);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_label;
    }

    public interface SkillLabelListener {

        void onLabelDelete(String id, String name, int position);

        void onLabelClick(SkillLabel label, int position);

        void onAddClick();

    }
}
