/*
 * Binds announcement summaries into item_announcement rows: brand head, brand name, title, an
 * optional welfare line, a time view hidden for status 2, and up to three rounded pictures.
 * Tapping a row routes to the detail screen with the announcement id.
 */
package com.beldador.announcement.list;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.annunciate.R;
import com.beldador.data.bean.AnnouncementBean;
import com.beldador.data.bean.PictureInfo;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.List;

/**
 * 公告列表adapter
 *
 */

public class AnnouncementListAdapter extends CommonAdapter<AnnouncementBean, CommonAdapter.CommonViewHolder> {

    public AnnouncementListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, final AnnouncementBean data, int position) {
        holder.setText(R.id.item_announcement_brand_icon, data.getHead());
        holder.setText(R.id.item_announcement_brand_name, data.getBrandName());
        holder.setText(R.id.item_announcement_title, data.getTitle());
        // 设置福利
        boolean hasWelfare = !StringUtils.isEmpty(data.getWelfare());
        // The welfare text is always set, but the view is hidden when StringUtils.isEmpty reports
        // the welfare empty.
        holder.setVisible(R.id.item_announcement_content, hasWelfare);
        holder.setText(R.id.item_announcement_content, "福利：" + data.getWelfare());

        // 根据状态显示时间
        boolean startAnnouncement = data.getStatus() == 2;
        // Status 2 hides the time view, and every other status shows it.
        holder.setVisible(R.id.item_announcement_time, !startAnnouncement);

        holder.itemView.setOnClickListener(v -> openDetail(data, v));

        List<PictureInfo> pics = data.getPicList();
        // A null list hides all three pictures and returns early, skipping the size checks below
        // that would dereference it.
        if (pics == null) {
            setPicVisibility(holder, false, false, false);
            return;
        }
        if (pics.size() == 0) {
            setPicVisibility(holder, false, false, false);
        }
        // The size checks add up, so each later branch overrides the visibility set by the one
        // before. With two pictures, the first two load and the third stays hidden; a list longer
        // than three shows only its first three.
        if (pics.size() > 0) {
            holder.loadRoundedImage(R.id.item_announcement_first_pic, pics.get(0).getUrl());
            setPicVisibility(holder, true, false, false);
        }
        if (pics.size() > 1) {
            holder.loadRoundedImage(R.id.item_announcement_second_pic, pics.get(1).getUrl());
            setPicVisibility(holder, true, true, false);
        }
        if (pics.size() > 2) {
            holder.loadRoundedImage(R.id.item_announcement_third_pic, pics.get(2).getUrl());
            setPicVisibility(holder, true, true, true);
        }
    }

    /**
     * 跳转公告详情界面
     *
     * @param data
     * @param v
     */
    private static void openDetail(AnnouncementBean data, View v) {
        // Routes to "/announcement/detail" with the id under intent_announcement_id; greenChannel
        // makes ARouter skip its interceptors.
        ARouter.getInstance().build("/announcement/detail").withString("intent_announcement_id",
                data.getId()).greenChannel().navigation();
    }

    /**
     * 控制图片是否显示
     *
     * @param holder
     * @param first
     * @param second
     * @param third
     */
    private void setPicVisibility(CommonViewHolder holder, boolean first, boolean second, boolean third) {
        holder.setVisible(R.id.item_announcement_first_pic, first);
        holder.setVisible(R.id.item_announcement_second_pic, second);
        holder.setVisible(R.id.item_announcement_third_pic, third);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_announcement;
    }

}
