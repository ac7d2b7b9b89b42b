package com.beldador.widget.recyclerview.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a CommonAdapter: header views first, then the adapter's rows, then footer views.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = 100000;
    private static final int FOOTER_TYPE = 200000;

    private final CommonAdapter adapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterAdapter(CommonAdapter adapter, Context context) {
        this.adapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        adapter.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE + position;
        }
        int inner = position - headerViews.size();
        if (inner >= adapter.getItemCount()) {
            return FOOTER_TYPE + inner - adapter.getItemCount();
        }
        return adapter.getItemViewType(inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= FOOTER_TYPE) {
            view = footerViews.get(viewType - FOOTER_TYPE);
        } else if (viewType >= HEADER_TYPE) {
            view = headerViews.get(viewType - HEADER_TYPE);
        } else {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        // Views inflated without a parent have no layout params: they take the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }
}
