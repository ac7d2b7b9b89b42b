/*
 * Renders each platform's follower-count requirement as a row. The title is the platform name plus
 * a fixed suffix, and the content is a min–max range in which any bound of zero or below is shown
 * as the unlimited text.
 */
package com.beldador.announcement.detail.adapter;

import android.content.Context;

import com.beldador.annunciate.R;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

/**
 * 公告详情粉丝需求列表适配器
 *
 */

public class DemandFansAdapter extends CommonAdapter<AnnouncementDetailResponseDTO.Plat, CommonAdapter.CommonViewHolder> {

    public DemandFansAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, AnnouncementDetailResponseDTO.Plat data, int position) {
        holder.setText(R.id.item_demand_title_name, data.getName() + "粉丝量：");
        String minFans = StringUtils.formatNumber(data.getBloggerMin());
        String maxFans = StringUtils.formatNumber(data.getBloggerMax());
        // Only when both bounds are zero or negative does the content become the unlimited text
        // alone; min 0 and max 0 give that single word, not a range.
        if (data.getBloggerMin() <= 0 && data.getBloggerMax() <= 0) {
            holder.setText(R.id.item_demand_content, "不限");
        } else {
            // 最少粉丝量
            if (data.getBloggerMin() <= 0) {
                minFans = "不限";
            }
            // 最多粉丝量
            if (data.getBloggerMax() <= 0) {
                maxFans = "不限";
            }
            // Each bound is replaced on its own, so min 0 and max 50000 read as the unlimited
            // text, a dash, then the formatted 50000.
            holder.setText(R.id.item_demand_content, minFans + " - " + maxFans);
        }


    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_demand_fans;
    }
}
