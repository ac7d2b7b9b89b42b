/*
 * Draws the single profile header row: name, gender icon, area, avatar, a cover image loaded from
 * the same head URL, identity and skill strings, and a wrapping list of custom label names. Like
 * StatureAdapter, it ignores list items and reads its own fields. Every setter except setEditable
 * stores its value and redraws the row. The add button shows only in edit mode and opens the
 * bind-platform route.
 */
package com.beldador.m_works.info.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.m_works.R;
import com.beldador.provider.RouterNavigator;
import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserHeadAdapter extends CommonAdapter<UserInfo, CommonAdapter.CommonViewHolder> {

    private boolean editable = false;
    /**
     * Written into its view as given, null included, independent of userInfo.
     */
    private String identify;
    private String skill;
    private UserInfo userInfo;
    private List<PersonalTagLabel> customLabels;

    public UserHeadAdapter(Context context) {
        super(context);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
        notifyDataSetChanged();
    }

    public void setCustomLabels(List<PersonalTagLabel> customLabels) {
        this.customLabels = customLabels;
        notifyDataSetChanged();
    }

    public void setSkill(String skill) {
        this.skill = skill;
        notifyDataSetChanged();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, UserInfo item, int position) {
        holder.setVisible(R.id.fragment_user_info_add_btn, editable);
        holder.getView(R.id.fragment_user_info_add_btn).setOnClickListener(UserHeadAdapter::onAddClick);

        // Without user info only the add button is set up; the other views keep their current
        // content.
        UserInfo user = userInfo;
        if (user == null) {
            return;
        }
        holder.setText(R.id.fragment_user_info_name, user.getName());
        // A gender of 1 picks the male icon; any other value, 0 included, picks the female icon.
        holder.setImageResource(R.id.fragment_user_info_gender, user.getGender() == 1 ? R.drawable.iv_user_male : R.drawable.iv_user_femal);
        // A null area leaves the address text unchanged rather than clearing it.
        if (user.getArea() != null) {
            holder.setText(R.id.fragment_user_info_address, user.getArea().getName());
        }
        holder.loadHeaderImage(R.id.fragment_user_info_head, user.getHead());
        // The cover reuses the head image URL and is skipped when there is no head.
        if (user.getHead()!= null) {
            ImageLoader.with(context).load(user.getHead().getUrl()).into(holder.getImageView(R.id.fragment_user_info_cover));
        }
        holder.setText(R.id.fragment_user_info_identify, identify);
        holder.setText(R.id.fragment_user_info_skill, skill);

        // A null or empty label list returns before the label views are touched, so the list keeps
        // any adapter set by an earlier bind.
        if (customLabels == null || customLabels.size() <= 0) {
            return;
        }

        RecyclerView customLabelList = holder.getView(R.id.fragment_user_info_custom_label_list);
        // A new LabelAdapter and FlexboxLayoutManager are built on each bind. Names are copied in
        // list order and wrap row by row.
        LabelAdapter labelAdapter = new LabelAdapter(context);
        customLabelList.setAdapter(labelAdapter);
        List<String> labelNames = new ArrayList<>();
        for (PersonalTagLabel label : customLabels) {
            labelNames.add(label.getName());
        }
        labelAdapter.setItems(labelNames);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        customLabelList.setLayoutManager(flexboxLayoutManager);
        customLabelList.setHasFixedSize(true);
        customLabelList.setNestedScrollingEnabled(false);
    }

    /**
     * Static because opening the route needs no adapter state.
     */
    private static void onAddClick(View view) {
        RouterNavigator.navigateWithParams("/userInfo/bindPlat", null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_head;
    }

    /**
     * Always one header row, even before user info is set, so the add button can show.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
