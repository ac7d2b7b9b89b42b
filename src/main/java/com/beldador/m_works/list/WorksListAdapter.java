/*
 * Adapts a list of works to a RecyclerView with an extra title row in front: position 0 shows the
 * total count, and each later position p shows the work at index p - 1 of the underlying items.
 * getItemCount, getItemViewType, getLayoutId and getWork all apply this one-row offset, and
 * bindItem attaches edit and delete handlers that forward to the WorkActionListener set by the
 * activity.
 */
package com.beldador.m_works.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.data.bean.Works;
import com.beldador.m_works.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class WorksListAdapter extends CommonAdapter {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_WORK = 2;
    private WorkActionListener listener;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object bean, int positionInModule) {
        // At position 0 getItem yields null, so bean is null here and bindItem must return before
        // touching it.
        bindItem((CommonViewHolder) holder, (Works) bean, positionInModule);
    }

    @Override
    public Object getItem(int position) {
        return getWork(position);
    }

    public WorksListAdapter(Context context) {
        super(context);
    }

    public void setListener(WorkActionListener listener) {
        this.listener = listener;
    }

    public void bindItem(CommonViewHolder holder, Works bean, int position) {
        if (position == 0) { //标题
            // Counts the works only, not the title row; with no list set it shows 0.
            int count = items != null ? items.size() : 0;
            holder.setText(R.id.item_work_title, "共发布" + count + "组作品");
            return;
        }

        holder.loadPictureWithPlaceholder(R.id.item_work_cover, bean.getCover(), R.drawable.m_works_cover_placeholder);

        // Status 1, 2 and -1 each pick their own state icon; any other value sets no icon.
        switch (bean.getStatus()) {
            case 1:
                holder.setImageResource(R.id.item_work_state_icon, R.drawable.iv_state_audit);
                break;
            case 2:
                holder.setImageResource(R.id.item_work_state_icon, R.drawable.iv_state_pass);
                break;
            case -1:
                holder.setImageResource(R.id.item_work_state_icon, R.drawable.iv_state_refuse);
                break;
        }

        holder.getView(R.id.item_work_delete_btn)
                .setOnClickListener(v -> onDeleteClick(bean, v));
        holder.getView(R.id.item_work_edit_btn)
                .setOnClickListener(v -> onEditClick(bean, v));
    }

    private void onDeleteClick(Works work, View view) {
        // Clicks made before setListener is called do nothing.
        if (listener != null) {
            listener.onDelete(work.getId());
        }
    }

    private void onEditClick(Works work, View view) {
        if (listener != null) {
            listener.onEdit(work);
        }
    }

    public interface WorkActionListener {
        void onEdit(Works work);

        void onDelete(int workId);
    }

    // position 0 is the title row, works start at position 1
    public Works getWork(int position) {
        if (position == 0) {
            return null;
        }
        return (Works) super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // Example: three works give four rows, the title plus positions 1 to 3.
        return super.getItemCount() + 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any view type other than the title uses the work row layout.
        if (viewType == TYPE_TITLE) {
            return R.layout.item_work_title;
        }

        return R.layout.item_work;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_WORK;
        }
    }
}
