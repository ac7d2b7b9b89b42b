/*
 * Adapter for a list of choice labels: each row shows its text, hides the separator on the last
 * row, and passes taps on the text to the listener with the row position.
 */
package com.beldador.widget.operate;

import android.content.Context;
import android.view.View;

import com.beldador.widget.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class OperateAdapter extends CommonAdapter <String, CommonAdapter.CommonViewHolder> {

    public interface OnItemClickListener {

        /**
         * 条目的点击事件
         *
         * @param position
         */
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public OperateAdapter(Context context) {

        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, String item, final int position) {
        holder.setText(R.id.item_operate_name, item);
        // Example: with 3 rows, positions 0 and 1 keep the line and position 2 hides it.
        holder.setVisible(R.id.item_operate_line, position != getItemCount() - 1);
        // Each bind sets a fresh listener, replacing the old one, so the captured position is that
        // of the latest bind.
        holder.getView(R.id.item_operate_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_operate;
    }
}
