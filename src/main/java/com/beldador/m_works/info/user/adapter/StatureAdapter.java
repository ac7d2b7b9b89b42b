/*
 * Shows a single appearance card. getItemCount is fixed at 1, and the card reads the appearance
 * field set through setAppearance, not list items. Each measurement row is visible only when its
 * value is positive, or for hair when the text is non-empty. In view mode a tip appears when
 * nothing is filled in. In edit mode a manage button opens the stature-info route.
 */
package com.beldador.m_works.info.user.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.data.bean.Appearance;
import com.beldador.m_works.R;
import com.beldador.provider.RouterNavigator;
import com.beldador.util.StringUtils;
import com.beldador.widget.recyclerview.CommonAdapter;

public class StatureAdapter extends CommonAdapter<Appearance, CommonAdapter.CommonViewHolder> {


    /**
     * Kept apart from the item list. setAppearance redraws the card, while setEditable waits for
     * the next bind.
     */
    private Appearance appearance;
    private boolean editable = false;

    public StatureAdapter(Context context) {
        super(context);
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, Appearance item, int position) {
        holder.setVisible(R.id.item_stature_manage, editable);
        holder.getView(R.id.item_stature_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterNavigator.navigateWithParams("/userInfo/statureInfo", null);
            }
        });

        Appearance appearance = this.appearance;
        // Stays true for a null appearance, or for one whose numeric fields are all zero or below
        // and whose hair text is empty.
        boolean isEmpty = true;

        if (appearance != null) {
            if (appearance.getBust() > 0|| appearance.getHeight() >0 || appearance.getHipline() >0
                    || appearance.getPantsCode() >0 || appearance.getShoeSize() >0 || appearance.getWaistline() > 0
                    || appearance.getWeight() > 0 || !StringUtils.isEmpty(appearance.getHair())) {
                isEmpty = false;
            }
        }
        // The empty tip is never shown in edit mode, where the manage button takes its place.
        holder.setVisible(R.id.item_stature_tip, !editable && isEmpty);

        // Without data, the measurement rows keep whatever the layout or an earlier bind left in
        // them.
        if (appearance == null) {
            return;
        }
        holder.setVisible(R.id.item_stature_height_layout, appearance.getHeight() > 0);
        // Text is set even for hidden rows; a height of 170 reads "170cm".
        holder.setText(R.id.item_stature_height, appearance.getHeight() + "cm");
        holder.setVisible(R.id.item_stature_weight_layout, appearance.getWeight() > 0);
        holder.setText(R.id.item_stature_weight, appearance.getWeight() + "kg");
        holder.setVisible(R.id.item_stature_hair_layout, !StringUtils.isEmpty(appearance.getHair()));
        holder.setText(R.id.item_stature_hair, appearance.getHair());
        holder.setVisible(R.id.item_stature_chest_layout, appearance.getBust() > 0);
        holder.setText(R.id.item_stature_chest, appearance.getBust() + "cm");
        holder.setVisible(R.id.item_stature_waistline_layout, appearance.getWaistline() > 0);
        holder.setText(R.id.item_stature_waistline, appearance.getWaistline() + "cm");
        holder.setVisible(R.id.item_stature_hipline_layout, appearance.getHipline() > 0);
        holder.setText(R.id.item_stature_hipline, appearance.getHipline() + "cm");
        holder.setVisible(R.id.item_stature_shoe_layout, appearance.getShoeSize() > 0);
        // Shoe and pants sizes take the 码 size suffix instead of a unit.
        holder.setText(R.id.item_stature_shoe, appearance.getShoeSize() + "码");
        holder.setVisible(R.id.item_stature_pants_layout,  appearance.getPantsCode() > 0);
        holder.setText(R.id.item_stature_pants, appearance.getPantsCode() + "码");

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_stature;
    }

    /**
     * Always one row, even before data arrives, so the manage button and tip can still show.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
