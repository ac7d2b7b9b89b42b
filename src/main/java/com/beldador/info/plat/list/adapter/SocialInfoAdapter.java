/*
 * Binds each social account row from a SocialInfoBean: the platform logo, the platform name and
 * nickname, and an operate button. The button's label, text color and background depend on whether
 * the account is bound. Tapping the button passes the whole bean to
 * SocialInfoListener.onOperateClick, which is looked up at tap time, so the caller tells binding
 * from editing by the bean itself.
 */
package com.beldador.info.plat.list.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.SocialInfoBean;
import com.beldador.info.R;
import com.beldador.widget.recyclerview.CommonAdapter;

public class SocialInfoAdapter extends CommonAdapter<SocialInfoBean, CommonAdapter.CommonViewHolder> {

    private SocialInfoListener listener;

    public void setListener(SocialInfoListener listener) {
        this.listener = listener;
    }

    public SocialInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder socialInfoHolder, final SocialInfoBean bean, int position) {

        // Rows without platform info are not bound, and a reused row's button no longer acts on
        // the account it showed before.
        if (bean.getPlatformInfo() == null) {
            socialInfoHolder.getView(R.id.item_social_info_operate_btn).setOnClickListener(null);
            return;
        }

        // Without a logo the cover is not loaded here, so it keeps whatever the reused view last
        // showed.
        if (bean.getPlatformInfo().getLogo() != null) {
            socialInfoHolder.loadImageNoTransform(R.id.item_social_info_cover, bean.getPlatformInfo().getLogo().getUrl());
        }

        socialInfoHolder.setText(R.id.item_social_info_plat_name, bean.getPlatformInfo().getPlatformName());
        socialInfoHolder.setText(R.id.item_social_info_name, bean.getNickName());

        // A bound account gets the edit text with tip_color and btn_border; an unbound one gets
        // the add text with widget_background and btn_drawable.
        final boolean bind = bean.isBind();

        socialInfoHolder.setText(R.id.item_social_info_operate_btn, bind ? "编辑" : "添加");
        socialInfoHolder.setTextColor(R.id.item_social_info_operate_btn, bind ? R.color.tip_color : R.color.widget_background);
        socialInfoHolder.setBackgroundResource(R.id.item_social_info_operate_btn, bind ? R.drawable.btn_border : R.drawable.btn_drawable);

        socialInfoHolder.getView(R.id.item_social_info_operate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onOperateClick(bean);
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_plat;
    }

    public interface SocialInfoListener{

        void onOperateClick(SocialInfoBean bean);
    }
}
