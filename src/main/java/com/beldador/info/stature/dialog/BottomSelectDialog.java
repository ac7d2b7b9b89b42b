/*
 * Bottom sheet that lets the user pick one string from a list and reports the choice. newInstance
 * stores the list in the arguments, and onViewCreated finds the two buttons. onActivityCreated
 * then places a SelectFragment wheel in the R.id.container slot of the dialog and binds the
 * buttons. On confirm the dialog reads the wheel's current index and item and passes them to the
 * SelectionListener, so setListener has to be called before the user taps confirm.
 */
package com.beldador.info.stature.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.info.R;
import com.beldador.widget.dialog.BaseBottomDialog;

import java.util.ArrayList;

public class BottomSelectDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String TAG = "BottomSelectDialog";
    /**
     * Same key string as in SelectFragment; the list read under it here is handed unchanged to
     * SelectFragment.newInstance.
     */
    private static final String ARG_ITEM_LIST = "intent_item_list";

    private TextView sureButton;
    private TextView cancelButton;

    private SelectFragment wheelFragment;

    private SelectionListener listener;

    public static BottomSelectDialog newInstance(ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEM_LIST, items);

        BottomSelectDialog fragment = new BottomSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bottom_select, container, false);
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

        // Runs after onViewCreated, so the container view and both button fields already exist
        // when the child fragment is added and the listeners are set.
        showWheelFragment();
        bindClickListeners();
    }

    private void showWheelFragment() {
        // The list is taken from the arguments, so a recreated dialog rebuilds the wheel with the
        // same items.
        wheelFragment = SelectFragment.newInstance(getArguments().getStringArrayList(ARG_ITEM_LIST));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, wheelFragment);
        transaction.commit();
    }

    private void bindClickListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void showIn(FragmentActivity activity) {
        String fragmentTag = "bottom_select";
        show(activity.getSupportFragmentManager(), fragmentTag);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismissAllowingStateLoss();
        } else {
            if (listener != null) {
                dismissAllowingStateLoss();
                // Both values come from fields that SelectFragment's wheel listener updates.
                // Before any scroll the index is 0 and the item is the first list entry.
                listener.onItemSelected(wheelFragment.getSelectedIndex(), wheelFragment.getSelectedItem());
            }
        }
    }

    /**
     * index is the position in the list given to newInstance, and item is the string at that
     * position.
     */
    public interface SelectionListener {
        void onItemSelected(int index, String item);
    }
}
