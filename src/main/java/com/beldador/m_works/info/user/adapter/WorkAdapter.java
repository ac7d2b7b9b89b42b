/*
 * Lists one account's works as a horizontal strip inside PlatformAdapter rows. It uses the raw
 * CommonAdapter type, so getItem can return null for the extra trailing slot. getItemViewType
 * picks each slot's type from editable and the position, getLayoutId turns that type into a
 * layout, and onBindItem fills covers and counts, plus status icons in edit mode. An empty or null
 * list shows no rows at all, not even the trailing slot.
 */
package com.beldador.m_works.info.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.data.bean.Works;
import com.beldador.m_works.R;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

/**
 * Adds one trailing slot after the works. WORK_TYPE positions hold works. The trailing slot is
 * ADD_TYPE (add-work button layout) in edit mode and DIVIDER_TYPE (divider layout) otherwise.
 */
public class WorkAdapter extends CommonAdapter{
    private static final int WORK_TYPE = 1;
    private static final int ADD_TYPE = 2;
    private static final int DIVIDER_TYPE = 3;
    /**
     * Invoked by the trailing add button; taps do nothing while it is null.
     */
    private AddWorkListener addWorkListener;
    /**
     * Also decides what the trailing slot is, so changing it changes the layout used at the last
     * position.
     */
    private boolean editable = false;

    public void setAddWorkListener(AddWorkListener addWorkListener) {
        this.addWorkListener = addWorkListener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public WorkAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // item is null for the trailing slot because getItem returns null there; onBindItem
        // returns before reading it.
        onBindItem((CommonViewHolder) holder, (Works) item, position);
    }

    @Override
    public Object getItem(int position) {
        return getWork(position);
    }

    public void onBindItem(CommonViewHolder holder, Works item, int position) {
        if (getItemViewType(position) == DIVIDER_TYPE) {
            return;
        }
        if (getItemViewType(position) == ADD_TYPE) {
            holder.getView(R.id.btn_add_work).setOnClickListener(this::onAddWorkClick);
            return;
        }
        holder.loadPictureWithPlaceholder(R.id.item_work_cover, item.getCover(), R.drawable.m_works_cover_placeholder);
        // Each count hides together with its icon when its text is empty.
        boolean shareNun = !StringUtils.isEmpty(item.getRepostNumText());
        holder.setVisible(R.id.item_plat_share_icon, shareNun);
        holder.setVisible(R.id.item_plat_share_num, shareNun);
        holder.setText(R.id.item_plat_share_num, item.getRepostNumText());
        boolean praiseNum = !StringUtils.isEmpty(item.getPraiseNumText());
        holder.setVisible(R.id.item_plat_praise_num, praiseNum);
        holder.setVisible(R.id.item_plat_praise_icon, praiseNum);
        holder.setText(R.id.item_plat_praise_num, item.getPraiseNumText());
        boolean commitNum = !StringUtils.isEmpty(item.getCommentNumText());
        holder.setVisible(R.id.item_plat_commit_num, commitNum);
        holder.setVisible(R.id.item_plat_commit_icon, commitNum);
        holder.setText(R.id.item_plat_commit_num, item.getCommentNumText());
        // The status icon is visible only in edit mode.
        holder.setVisible(R.id.item_work_state_icon, editable);
        holder.itemView.setOnClickListener(view -> onWorkItemClick(item, view));
        if (!editable) {
            return;
        }

        // Status -1, 1 and 2 map to the refuse, audit and pass icons. Any other value leaves
        // whatever icon this recycled view last showed.
        switch (item.getStatus()) {
            case -1:
                holder.setImageResource(R.id.item_work_state_icon, R.drawable.iv_state_refuse);
                break;
            case 1:
                holder.setImageResource(R.id.item_work_state_icon, R.drawable.iv_state_audit);
                break;
            case 2:
                holder.setImageResource(R.id.item_work_state_icon, R.drawable.iv_state_pass);
                break;
        }
    }

    private void onAddWorkClick(View view) {
        if (addWorkListener != null) {
            addWorkListener.addWork();
        }
    }

    private void onWorkItemClick(Works item, View view) {
        // In edit mode tapping a work does nothing; in view mode it opens the work's link in a web
        // view.
        if (editable) {
            return;
        }
        RouterNavigator.openWebView(item.getLinkUrl());
    }

    // one extra trailing item: the add button when editable, otherwise a divider
    @Override
    public int getItemCount() {
        // Example: 3 works give 4 rows, with positions 0 to 2 for works and 3 for the trailing
        // slot.
        if (items != null && items.size() > 0) {
            return super.getItemCount() + 1;
        }
        return 0;
    }

    public Works getWork(int position) {
        int type = getItemViewType(position);
        // The trailing slot has no backing work, so callers must handle null.
        if (type == ADD_TYPE || type == DIVIDER_TYPE) {
            return null;
        }

        return (Works) super.getItem(position);
    }


    @Override
    public int getItemViewType(int position) {
        // In both modes the last position is the trailing slot; only its type differs.
        if (!editable) {
            if (position == getItemCount() - 1) {
                return DIVIDER_TYPE;
            }
            return WORK_TYPE;
        }
        if (position == getItemCount() - 1) {
            return ADD_TYPE;
        }
        return WORK_TYPE;
    }

    @Override
    public int getLayoutId(int viewType) {
        // ADD_TYPE and DIVIDER_TYPE have their own layouts; every other type uses the work layout.
        if (viewType == ADD_TYPE) {
            return R.layout.item_add_work;
        } else if(viewType == DIVIDER_TYPE){
            return R.layout.item_work_divider;
        }
        return R.layout.item_work_show;
    }

    public interface AddWorkListener {
        void addWork();
    }
}
