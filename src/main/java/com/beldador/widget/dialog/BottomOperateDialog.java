/*
 * Bottom sheet listing string choices. newInstance puts the labels into the arguments; the layout
 * is inflated and its list and cancel views are found; after the activity exists the list gets a
 * vertical OperateAdapter filled from those arguments. A row tap dismisses the sheet and reports
 * the row position to the listener, while the cancel view only dismisses. The listener lives in a
 * plain field, not in the arguments.
 */
package com.beldador.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.widget.R;
import com.beldador.widget.operate.OperateAdapter;

import java.util.ArrayList;

/**
 * 从底部弹出的按钮选择列表
 */

public class BottomOperateDialog extends BaseBottomDialog
        implements View.OnClickListener, OperateAdapter.OnItemClickListener {

    private static final String KEY_LIST = "intent_intent_list";

    private RecyclerView recyclerView;
    private TextView cancelButton;
    private OperateAdapter adapter;
    private OnOperateClickListener listener;

    /**
     * 点击监听
     */
    public interface OnOperateClickListener {

        /**
         * 条目的点击事件
         *
         * @param position
         */
        void onItemClick(int position);
    }

    public static BottomOperateDialog newInstance(ArrayList<String> items) {
        Bundle args = new Bundle();
        // Stored in the arguments so the labels come back when the framework recreates the
        // fragment.
        args.putStringArrayList(KEY_LIST, items);
        BottomOperateDialog fragment = new BottomOperateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_operate_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.item_list);
        cancelButton = view.findViewById(R.id.cancel_btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views were found in onViewCreated, which runs before this method.
        cancelButton.setOnClickListener(this);
        setupRecyclerView();
        loadItems();
    }

    public void setOnOperateClickListener(OnOperateClickListener listener) {
        this.listener = listener;
    }

    private void setupRecyclerView() {
        adapter = new OperateAdapter(activity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    private void loadItems() {
        // A null list is passed on as is; CommonAdapter then reports 0 rows.
        ArrayList<String> list = getArguments().getStringArrayList(KEY_LIST);
        adapter.setItems(list);
    }

    @Override
    public void onItemClick(int position) {
        // With no listener set, a row tap does nothing, not even dismiss.
        if (listener != null) {
            dismiss();
            listener.onItemClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, since only the cancel view is registered with this listener.
        if (v == cancelButton) {
            dismiss();
        }
    }

    private static final String
            TAG = "bottom_dialog";

    /**
     * Shows through the activity's support fragment manager under TAG.
     */
    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }
}
