/*
 * Shows a bottom dialog that hosts a RegionListFragment with province and city wheels, and reports
 * the chosen pair to a RegionSelectListener. newInstance puts the start positions, the city-wheel
 * flag and the region list into the arguments, and onActivityCreated passes them on to a new child
 * fragment. The buttons are found in onViewCreated and bound in onActivityCreated, which runs
 * later, so they are never null when bound. On confirm, the dialog reads the current selection
 * through the fragment's getters.
 */
package com.beldador.widget.region;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.data.bean.ProvinceBean;
import com.beldador.widget.R;
import com.beldador.widget.dialog.BaseBottomDialog;

import java.util.ArrayList;

/**
 * 省市区选择器
 */
public class RegionListDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * ARG_PID and ARG_CID hold wheel positions as decimal strings, not region ids, because the
     * fragment passes them through Integer.parseInt to setCurrentItem.
     */
    public static final String ARG_PID = "pid";

    public static final String ARG_CID = "cid";

    public static final String ARG_CITY = "city";

    /**
     * The region list travels as a Parcelable list, so it can be restored together with the
     * arguments.
     */
    private static final String ARG_REGION = "intent_region";

    /**
     * Set only in onActivityCreated; until then, the confirm button does nothing.
     */
    private RegionListFragment regionFragment;
    /**
     * Kept only in this field and not in the arguments, so a recreated dialog has no listener
     * until setListener is called again.
     */
    private RegionSelectListener listener;
    private TextView sureButton;
    private TextView cancelButton;

    public static RegionListDialog newInstance(String pid, String cid, boolean isShowCity, ArrayList<ProvinceBean> regions) {
        Bundle args = new Bundle();
        args.putString(ARG_PID, pid);
        args.putString(ARG_CID, cid);
        args.putBoolean(ARG_CITY, isShowCity);
        args.putParcelableArrayList(ARG_REGION, regions);
        RegionListDialog dialog = new RegionListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_region_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sureButton = view.findViewById(R.id.dialog_btn_sure);
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();
        // The child fragment is built after the buttons are bound, and replaces the one restored
        // with a recreated dialog. A missing city flag defaults to showing the city wheel.
        regionFragment = RegionListFragment.newInstance(getArguments().getString(ARG_PID), getArguments().getString(ARG_CID), getArguments().getBoolean(ARG_CITY, true),
                getArguments().getParcelableArrayList(ARG_REGION));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, regionFragment);
        transaction.commit();
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * Cancel only dismisses. Confirm without a listener does nothing and leaves the dialog open.
     * With a listener, the dialog dismisses first and then reads the fragment's fields, which
     * still hold the last selection.
     */
    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
        } else if (view == sureButton) {
            if (listener != null && regionFragment != null) {
                dismiss();
                listener.onRegionSelected(regionFragment.getProvinceName(), regionFragment.getProvinceId(), regionFragment.getCityName(), regionFragment.getCityId());
            }
        }
    }

    /**
     * Shows the dialog in the activity's support fragment manager under the tag "region".
     */
    public void showInActivity(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "region");
    }

    public interface RegionSelectListener {
        /**
         * cityName and cityId are null when the chosen province has no cities.
         */
        void onRegionSelected(String provinceName, String provinceId, String cityName, String cityId);
    }
}
