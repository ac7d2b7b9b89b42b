/*
 * Renders one card per social account, showing fan figures, logo, nickname and a nested horizontal
 * list of that account's works through WorkAdapter. The editable flag switches between owner mode
 * (manage button, add-work empty view, status icons on works) and viewer mode (nickname link,
 * plain empty view). Type names matched by isExcludedPlatform never get the manage button or
 * add-work view. When a nested list stops scrolling, its position is saved per type name in
 * scrollStates, and the next bind of that type restores it. Manage and add-work clicks, and the
 * official-account title click, go out through PlatformListener.
 */
package com.beldador.m_works.info.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.data.bean.ScrollEntity;
import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.Works;
import com.beldador.m_works.R;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;
import com.beldador.widget.recyclerview.ConflictRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

public class PlatformAdapter extends CommonAdapter<SocialAccountBean, CommonAdapter.CommonViewHolder>{
    /**
     * Keyed by type name, so two accounts with the same type name share one saved position.
     * Written by WorkScrollListener, read in bindViewHolder.
     */
    private LinkedHashMap<String, ScrollEntity> scrollStates = new LinkedHashMap<>();
    /**
     * Read on every bind and copied into each nested WorkAdapter; the setter does not refresh
     * rows, so a change shows only from the next bind.
     */
    private boolean editable = false;
    /**
     * Manage and add-work clicks are dropped while this is null.
     */
    private PlatformListener listener;

    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public PlatformAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, SocialAccountBean item, int position) {
        // Each fan statistic row is hidden when its text is empty, so missing data leaves no bare
        // label.
        holder.setVisible(R.id.item_plat_fans_num_layout, !StringUtils.isEmpty(item.getFansNumText()));
        holder.setText(R.id.item_plat_fans_num, item.getFansNumText());
        holder.setVisible(R.id.item_plat_fans_age_layout, !StringUtils.isEmpty(item.getFansAgeRange()));
        holder.setText(R.id.item_plat_fans_age_range, item.getFansAgeRange());
        holder.setVisible(R.id.item_plat_fans_gender_ratio_layout, !StringUtils.isEmpty(item.getGenderRateText()));
        holder.setText(R.id.item_Plat_fans_gender_ratio, item.getGenderRateText());
        holder.setText(R.id.item_plat_name, item.getTypeName());
        holder.loadImageFit(R.id.item_plat_icon, item.getLogo());
        // The manage button shows only in edit mode, and never for the two excluded type names.
        holder.setVisible(R.id.btn_manage, !isExcludedPlatform(item.getTypeName()) && editable);
        // In view mode the nickname is a tappable tip; it is hidden for the first excluded type
        // name, while the second excluded type keeps it and routes the tap to openOfficialAccount.
        holder.setVisible(R.id.item_plat_tip, !editable && !StringUtils.isEqual(item.getTypeName(), "微信朋友圈"));
        holder.setText(R.id.item_plat_tip, item.getNickName());
        // Listeners are set again on every bind because holders are recycled; each lambda must
        // capture the item now bound, not an earlier one.
        holder.getView(R.id.item_plat_tip).setOnClickListener(view -> onTitleClick(item, view));
        holder.getView(R.id.btn_manage).setOnClickListener(view -> onManageClick(item, view));


        holder.setVisible(R.id.item_work_list, !isExcludedPlatform(item.getTypeName()) && editable);
        List<Works> worksList = item.getWorksList();

        ConflictRecyclerView workList = holder.getView(R.id.item_work_list);
        // A fresh layout manager is built on every bind, so any scroll left on a recycled list is
        // dropped; the saved ScrollEntity below puts back this account's own position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        workList.setLayoutManager(linearLayoutManager);
        workList.setHasFixedSize(true);
        workList.setFocusableInTouchMode(false);
        workList.setFocusable(false);

        // The empty placeholder depends on mode: the add-work view in edit mode (attached only for
        // non-excluded types), the plain empty view otherwise.
        if (editable) {
            View emptyAddView = holder.getView(R.id.item_plat_work_empty_add_view);
            holder.setVisible(R.id.item_plat_work_empty_add_view, !isExcludedPlatform(item.getTypeName()));
            emptyAddView.setOnClickListener(view -> onAddWorkClick(item, view));
            if (!isExcludedPlatform(item.getTypeName())) {
                workList.setEmptyView(emptyAddView, 0);
            }
        } else {
            workList.setEmptyView(holder.getView(R.id.item_plat_work_empty_view), 0);
        }
        workList.setNestedScrollingEnabled(false);
        // A recycled row keeps its WorkAdapter, so only the mode, listener and items change per
        // bind.
        WorkAdapter adapter = (WorkAdapter) workList.getAdapter();
        if (adapter == null) {
            adapter = new WorkAdapter(context);
            workList.setAdapter(adapter);
        }
        workList.setStartCheck(!isExcludedPlatform(item.getTypeName()));
        // restore the last saved scroll position of this platform's work list
        ScrollEntity entity = scrollStates.get(item.getTypeName());
        // With no saved state, a new entity is created; it enters scrollStates only after the list
        // first comes to rest.
        if (null != entity ) {
            linearLayoutManager.scrollToPositionWithOffset(entity.scrollPosition, entity.scrollOffset);
        } else {
            entity = new ScrollEntity();
        }
        // Old listeners are removed first, or a recycled list would keep writing another account's
        // position under that account's key.
        workList.clearOnScrollListeners();
        workList.addOnScrollListener(new WorkScrollListener(linearLayoutManager, entity, item.getTypeName()));
        // Mode and listener are set before setItems because WorkAdapter reads editable to decide
        // what its trailing slot is.
        adapter.setEditable(editable);
        adapter.setAddWorkListener(() -> onAddWork(item));
        adapter.setItems(worksList);
    }

    /**
     * For the official-account type name the nickname goes to the listener; every other type opens
     * its link URL in a web view.
     */
    private void onTitleClick(SocialAccountBean item, View view) {
        if (StringUtils.isEqual(item.getTypeName(), "微信公众号")) {
            listener.openOfficialAccount(item.getNickName());
        } else {
            RouterNavigator.openWebView(item.getLinkUrl());
        }
    }

    private void onManageClick(SocialAccountBean socialAccountBean, View view) {
        if (listener != null) {
            listener.manage(socialAccountBean.getTypeName(), socialAccountBean.getId());
        }
    }

    private void onAddWorkClick(SocialAccountBean socialAccountBean, View view) {
        if (listener != null) {
            listener.addWork(socialAccountBean.getId());
        }
    }

    /**
     * Fired by the add button at the end of the work list; it sends the same account id as the
     * empty-view click.
     */
    private void onAddWork(SocialAccountBean socialAccountBean) {
        if (listener != null) {
            listener.addWork(socialAccountBean.getId());
        }
    }

    /**
     * True for the two literal type names that get neither a manage button nor an add-work view.
     */
    private boolean isExcludedPlatform(String type) {
        return StringUtils.isEqual(type, "微信朋友圈")
                || StringUtils.isEqual(type, "微信公众号");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_plat_list;
    }

    /**
     * 作品列表的滚动记住到上次关闭的状态
     */
    private class WorkScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Width and right margin of one work item. They are measured once, from the item at the
         * saved position, and then reused for every later stop.
         */
        private int width;
        private int rightMargin;
        private ScrollEntity scrollEntity;
        private String key;
        private LinearLayoutManager layoutManager;

        public WorkScrollListener(LinearLayoutManager layoutManager, ScrollEntity entity, String key) {
            this.layoutManager = layoutManager;
            this.scrollEntity = entity;
            this.key = key;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Total horizontal scroll of the list in pixels.
                int offset = recyclerView.computeHorizontalScrollOffset();
                // Stores one past the first visible item; findFirstVisibleItemPosition gives -1
                // when nothing is visible, and then the previous position is kept.
                scrollEntity.scrollPosition = (layoutManager.findFirstVisibleItemPosition() < 0) ? scrollEntity.scrollPosition :
                        layoutManager.findFirstVisibleItemPosition() + 1;
                if (width <= 0) {
                    View targetView = layoutManager.findViewByPosition(scrollEntity.scrollPosition);
                    if (targetView != null) {
                        RecyclerView.LayoutParams targetParams = (RecyclerView.LayoutParams) targetView.getLayoutParams();
                        width = targetView.getWidth();
                        rightMargin = targetParams.rightMargin;
                    }
                }
                if (offset > 0 && width > 0) {
                    // Example: width 300, rightMargin 10, offset 650 gives first visible 2,
                    // position 3 and scrollOffset 300 - 50 + 3*10 = 280, so a restore puts item 3
                    // at 280 px from the left edge. An offset of 0 leaves the old scrollOffset as
                    // it was.
                    scrollEntity.scrollOffset = width - offset % width + scrollEntity.scrollPosition * rightMargin;
                }
                // Saved on every stop, so the next bind of any row with this type name restores
                // it.
                scrollStates.put(key, scrollEntity);
            }
        }
    }

    /**
     * addWork and manage receive the account id, manage also gets the type name, and
     * openOfficialAccount receives the nickname.
     */
    public interface PlatformListener {
        void addWork(int id);
        void openOfficialAccount(String name);
        void manage(String typeName, int accountId);
    }
}
