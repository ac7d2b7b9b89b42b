/*
 * Wheel picker page hosted by BottomSelectDialog. initView finds the wheel and a marker image.
 * initListener then shows nine rows, registers the change listener and fills the adapter from the
 * argument list, so it relies on initView having run first. The selection is kept in selectedIndex
 * and selectedItem, which the change listener updates and the dialog reads on confirm.
 */
package com.beldador.info.stature.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.common.base.mvp.BaseFragment;
import com.beldador.info.R;
import com.beldador.widget.wheel.ArrayWheelAdapter;
import com.beldador.widget.wheel.OnWheelChangedListener;
import com.beldador.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends BaseFragment {
    private static final String TAG = "BottomSelectDialog";

    private static final String ARG_ITEM_LIST = "intent_item_list";

    private WheelView wheelView;

    private ImageView areaImage;

    private BottomSelectDialog.SelectionListener listener;

    private boolean initialized = false;

    private List<String> items = new ArrayList<>();

    private String selectedItem;
    private int selectedIndex;

    /**
     * newValue indexes into items, which setupAdapter has replaced with the argument list. For
     * example, scrolling from row 0 to row 3 sets selectedIndex to 3 and selectedItem to
     * items.get(3).
     */
    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {

        @Override
        public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            selectedItem = items.get(newValue);
            selectedIndex = newValue;
            Log.i(TAG, "onChanged: " + "之前的位置" + oldValue + "....." + "现在的位置" + newValue);
        }
    };

    public static SelectFragment newInstance(ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEM_LIST, items);

        SelectFragment fragment = new SelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_select;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        wheelView = view.findViewById(R.id.dialog_wheel_view);
        areaImage = view.findViewById(R.id.dialog_choose_area);
    }

    @Override
    public void initListener() {
        wheelView.setVisibleItems(9);

        addWheelListener();

        setupAdapter();
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void addWheelListener() {
        wheelView.addChangingListener(onWheelChangedListener);
    }

    private void setupAdapter() {
        // Replaces the empty default list, so the change listener looks up the same list that the
        // adapter shows.
        items = getArguments().getStringArrayList(ARG_ITEM_LIST);
        // With a null or empty list, selectedItem stays null while selectedIndex keeps its default
        // of 0.
        if (items != null && items.isEmpty() == false) {
            selectedItem = items.get(0);
        }
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(activity, items));
        // Starts on the first row, which matches the defaults set just above.
        wheelView.setCurrentItem(0);

        // The selection marker covers the same area as the wheel
        ViewGroup.LayoutParams params = wheelView.getLayoutParams();
        // Both views now hold one params object, so a later change to it resizes the wheel and the
        // marker together.
        areaImage.setLayoutParams(params);
    }
}
