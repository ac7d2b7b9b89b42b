/*
 * Binds each JobLabel to a chip and chooses its look and click action from two facts: type 2 marks
 * a deletable label, and the last position marks the create entry that OccupationActivity appends.
 * Taps are reported through the OnLabelActionListener the activity sets.
 */
package com.beldador.info.occupation;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.JobLabel;
import com.beldador.info.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class OccupationAdapter extends CommonAdapter<JobLabel, CommonAdapter.CommonViewHolder> {

    public OccupationAdapter(Context context) {
        super(context);
    }

    private OnLabelActionListener listener;

    public void setListener(OnLabelActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_label;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, JobLabel label, int position) {

        holder.setText(R.id.item_name, label.getName());

        boolean isSelected = label.isSelected();
        //type 为 2 的标签可删除
        boolean deletable = label.getType() == 2;

        // Selected and deletable labels share the highlighted background; the icon shows a delete
        // mark for deletable labels and a check for selected ones, and it is hidden for plain
        // unselected labels.
        holder.setBackgroundResource(R.id.item_name, isSelected || deletable
                ? R.drawable.label_select_drawable : R.drawable.label_normal_drawable);
        holder.setVisible(R.id.item_label_icon, isSelected || deletable);
        holder.setBackgroundResource(R.id.item_label_icon, deletable
                ? R.drawable.iv_delete_label : R.drawable.iv_select_label);

        // The last row overrides the background, and the text colour is set in both branches
        // because a recycled holder would otherwise keep the previous row's colour.
        if(position == getItemCount() - 1){
            holder.setBackgroundResource(R.id.item_name, R.drawable.label_add_drawable);
            holder.setTextColor(R.id.item_name, R.color.commit_btn_color);
        }else{
            holder.setTextColor(R.id.item_name, R.color.input_tip_title);
        }
        //点击：删除、创建或选中标签
        holder.getView(R.id.item_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletable is checked first, so a type 2 label opens the delete prompt and is
                // never toggled.
                if(deletable){
                    listener.onLabelDelete(label.getId(), label.getName(), position);
                }else if(position == getItemCount() - 1){
                    listener.onCreateClick();
                }else{
                    listener.onLabelClick(label, position);
                }
            }
        });
    }

    public interface OnLabelActionListener{
        void onLabelDelete(String labelId, String labelName, int position);
        void onLabelClick(JobLabel label, int position);
        void onCreateClick();
    }
}
