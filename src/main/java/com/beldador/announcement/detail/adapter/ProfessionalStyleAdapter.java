/*
 * Shows, for each professional style, its child names joined with a full-width comma in
 * item_demand_content, so children A, B and C read A，B，C.
 */
package com.beldador.announcement.detail.adapter;

import android.content.Context;

import com.beldador.annunciate.R;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.List;

/**
 * 专业风格列表适配器
 *
 */

public class ProfessionalStyleAdapter extends CommonAdapter<AnnouncementDetailResponseDTO.Professional, CommonAdapter.CommonViewHolder> {

    public ProfessionalStyleAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, AnnouncementDetailResponseDTO.Professional data, int position) {
        // The parent's own name is not bound; only its children's names appear.
        List<AnnouncementDetailResponseDTO.Professional> childList = data.getChildList();
        // A null or empty child list clears the content text, so a reused row shows no old names.
        if (childList != null && childList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // The separator is added after every name but the last, so a single child shows just
            // its name with no trailing comma.
            for (int i = 0; i < childList.size(); i++) {
                builder.append(childList.get(i).getName());
                if (i != childList.size() - 1) {
                    builder.append("，");
                }
            }
            holder.setText(R.id.item_demand_content, builder.toString());
        } else {
            holder.setText(R.id.item_demand_content, "");
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_demand_style;
    }
}
