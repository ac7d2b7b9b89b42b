/*
 * Binds personal tags into the shared item_label layout and treats the last position as the add
 * entry. Tags of type 2 show a delete icon instead of the select icon while selected, and tapping
 * them then asks for deletion. Other taps open creation on the last position or toggle selection
 * elsewhere. setListener must be called before any item can be tapped.
 */
package com.beldador.info.character.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.info.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class PersonalTagAdapter extends CommonAdapter<PersonalTagLabel, CommonAdapter.CommonViewHolder> {

    private PersonalTagListener listener;

    public interface PersonalTagListener {

        // 删除标签
        void onDeleteClicked(PersonalTagLabel label);

        // 选择标签
        void onSelectClicked(PersonalTagLabel label);

        // 创建标签
        void onAddClicked();

    }

    public PersonalTagAdapter(Context context) {
        super(context);
    }

    public void setListener(PersonalTagListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final PersonalTagLabel label, final int position) {
        holder.setText(R.id.item_name, label.getName());
        boolean selected = label.isSelected();
        holder.setBackgroundResource(R.id.item_name, selected ? R.drawable.label_select_drawable : R.drawable.label_normal_drawable);
        // Type 2 marks a tag the user can delete; since the icon is visible only when selected,
        // the delete icon appears only on selected deletable tags.
        boolean deletable = label.getType() == 2;
        holder.setVisible(R.id.item_label_icon, selected);
        holder.setBackgroundResource(R.id.item_label_icon, deletable ? R.drawable.iv_delete_label : R.drawable.iv_select_label);

        // Example: three tags plus the appended add entry give getItemCount 4, so position 3 gets
        // the add background and accent text colour, while positions 0 to 2 get the normal text
        // colour.
        if (position == getItemCount() - 1) {
            holder.setBackgroundResource(R.id.item_name, R.drawable.label_add_drawable);
            holder.setTextColor(R.id.item_name, R.color.commit_btn_color);
        } else {
            holder.setTextColor(R.id.item_name, R.color.input_tip_title);
        }

        // selected and deletable are captured at bind time, so the tap decision follows the state
        // as last drawn.
        holder.getView(R.id.item_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: a selected deletable tag (showing the delete icon) deletes,
                // even in the last position. Only then is the last position treated as add, and
                // every other item toggles selection.
                if (deletable && selected) {
                    listener.onDeleteClicked(label);
                } else if (position == getItemCount() - 1) {
                    listener.onAddClicked();
                } else {
                    listener.onSelectClicked(label);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_label;
    }

}
