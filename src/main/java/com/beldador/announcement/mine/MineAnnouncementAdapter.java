/*
 * Binds each announcement the user signed up for to a list row, and opens its detail screen when
 * the row is tapped.
 */
package com.beldador.announcement.mine;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.annunciate.R;
import com.beldador.data.bean.AnnouncementBean;
import com.beldador.widget.recyclerview.CommonAdapter;

public class MineAnnouncementAdapter extends CommonAdapter<AnnouncementBean, CommonAdapter.CommonViewHolder> {


    public MineAnnouncementAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, AnnouncementBean bean, int position) {
        // The divider is hidden only for the first row, so no line shows above the list.
        holder.setVisible(R.id.item_divider,position!=0);
        holder.setText(R.id.item_mine_anno_header, bean.getHead());
        holder.setText(R.id.item_mine_anno_title, bean.getBrandName());
        holder.setText(R.id.item_mine_anno_content, bean.getTitle());
        // A status of exactly 2 hides the status view and colours the content with R.color.title;
        // any other status shows the view and uses R.color.sub_tip_color.
        boolean deadlineStatus = bean.getStatus()==2;

        // 修改状态
        holder.setVisible(R.id.item_mine_anno_status,!deadlineStatus);
        holder.setTextColor(R.id.item_mine_anno_content,deadlineStatus? R.color.title:R.color.sub_tip_color);

        // The listener is set on every bind, so a recycled row opens the bean it now shows rather
        // than an earlier one.
        holder.itemView.setOnClickListener(v -> navigateToDetail(bean,v));
    }

    /**
     * 查看我报名的公告详情页
     */
    private static void navigateToDetail(AnnouncementBean bean,View view){
        ARouter.getInstance().build("/announcement/detail")
                .withString("intent_announcement_id",bean.getId())
                .greenChannel().navigation();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mine_announcement;
    }
}
