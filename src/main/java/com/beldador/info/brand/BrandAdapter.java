/*
 * Renders each BrandBean as one item_brand row with its name and formatted price, and turns two
 * taps in the row into ItemListener calls. The cover view asks to delete by id, and the operate
 * button asks to edit with the whole bean. The adapter only reports the tap; confirming and saving
 * are left to the listener.
 */
package com.beldador.info.brand;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.BrandBean;
import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

/**
 * 品牌适配器
 */

public class BrandAdapter extends CommonAdapter<BrandBean, CommonAdapter.CommonViewHolder> {

    /**
     * Stays null until setListener is called; taps made before then are dropped by the null checks
     * below.
     */
    private ItemListener listener;

    public BrandAdapter(Context mContext) {
        super(mContext);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return R.layout.item_brand;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, BrandBean item, int position) {
        holder.setText(R.id.item_name, item.getName());
        holder.setText(R.id.item_sub_title, StringUtils.format(item.getPrice()));

        holder.getView(R.id.item_social_info_cover).setOnClickListener(v -> this.onDeleteClick(item, v));

        holder.getView(R.id.item_operate_btn).setOnClickListener(v -> this.onEditClick(item, v));
    }


    // 删除
    private void onDeleteClick(BrandBean brandBean, View view) {
        if (listener != null) {
            listener.onDelete(brandBean.getId());
        }
    }

    // 编辑
    private void onEditClick(BrandBean brandBean, View view) {
        if (listener != null) {
            listener.onEdit(brandBean);
        }
    }



    public interface ItemListener {
        // 删除
        void onDelete(int id);

        // 编辑
        void onEdit(BrandBean bean);
    }
}
