/*
 * Positions run as headers, then the wrapped adapter's rows, then the footer views, then the
 * single spinner row, so every inner position is shifted by the header count. Changes in the
 * wrapped adapter are relayed through a data observer with that shift applied. Header, footer-view
 * and spinner types are placed near Integer.MIN_VALUE, so the wrapped adapter's own view types
 * must stay outside those ranges. Paging state is hasMore plus loading: reaching the last row
 * starts a load, and finishLoadMore or finishRefresh ends it and rebinds the spinner.
 */
package com.beldador.widget.recyclerview.wrapper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a CommonAdapter and adds one footer row, a spinner shown while more pages exist. When the
 * footer scrolls into view the load-more listener is asked for the next page, once until
 * finishLoadMore or finishRefresh. Header views go before the adapter's rows, footer views after
 * them (before the spinner).
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the trailing spinner row.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * Header i gets type TYPE_HEADER_VIEW + i, so up to 1000 headers fit below TYPE_FOOTER_VIEW;
     * footer view j likewise gets TYPE_FOOTER_VIEW + j.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE + 1000;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 2000;

    private final CommonAdapter adapter;
    private final Context context;
    private LoadMoreListener loadMoreListener;
    /**
     * Starts false, so the spinner stays hidden and no load runs until finishLoadMore or
     * finishRefresh passes true.
     */
    private boolean hasMore;
    /**
     * Set when a load is requested and cleared only by finishLoadMore, so the listener fires once
     * per page although onScrolled keeps reporting the last row.
     */
    private boolean loading;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public HeaderFooterAdapter(CommonAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        // Observing the wrapped adapter passes its own notify calls on to the RecyclerView with
        // positions moved past the headers: with two headers, an insert at 0 is announced at 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
            }
        });
    }

    /**
     * Adds a new scroll listener to the given RecyclerView on every call; the check works only
     * with a LinearLayoutManager, which GridLayoutManager extends.
     */
    public void setOnLoadMoreListener(RecyclerView recyclerView, LoadMoreListener listener) {
        this.loadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // True when the spinner row, always the last position, is at least partly visible;
                // onScrolled also runs with dx and dy of 0 after a layout, so a list short enough
                // to show the spinner starts a load without any scrolling.
                if (manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (!hasMore || loading || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore();
    }

    /**
     * A refresh ends the same way as a page load: loading is cleared and the new hasMore is taken.
     */
    public void finishRefresh(boolean hasMore) {
        finishLoadMore(hasMore);
    }

    public void finishLoadMore(boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        // Rebinding the last row, the spinner, shows or hides it according to the new hasMore.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh, because every later position moves by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void setData(List data) {
        adapter.setItems(data);
    }

    public void appendData(List data) {
        adapter.appendItems(data);
    }

    /**
     * position is an index in the wrapped adapter, not a position in this adapter: subtract the
     * header count from a holder's position first.
     */
    public void removeItem(int position) {
        adapter.removeItemAt(position);
    }

    @Override
    public int getItemCount() {
        // The trailing 1 is the spinner row, which is counted even while hasMore hides it.
        return headerViews.size() + adapter.getItemCount() + footerViews.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_VIEW + position;
        }
        // With 2 headers, 10 rows and 1 footer view, positions 0 and 1 are headers, 2 to 11 are
        // inner rows 0 to 9, 12 is the footer view and 13 the spinner.
        int inner = position - headerViews.size();
        if (inner < adapter.getItemCount()) {
            return adapter.getItemViewType(inner);
        }
        int footer = inner - adapter.getItemCount();
        return footer < footerViews.size() ? TYPE_FOOTER_VIEW + footer : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each header or footer view is a single instance, so each of these types maps to one
        // view; the ranges are checked against the current list sizes.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + headerViews.size()
                || viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + footerViews.size()) {
            View view = viewType >= TYPE_FOOTER_VIEW ? footerViews.get(viewType - TYPE_FOOTER_VIEW) : headerViews.get(viewType - TYPE_HEADER_VIEW);
            // Views inflated without a parent have no layout params: they take the list's width.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Any type outside the header, footer-view and spinner ranges belongs to the wrapped
        // adapter.
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        // The spinner row is a full-width frame built in code, with a ProgressBar centred in it.
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // GONE rather than INVISIBLE, so the row takes no space when no more pages exist.
            holder.itemView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            return;
        }
        int inner = position - headerViews.size();
        // Header and footer views need no binding, so only inner positions reach the wrapped
        // adapter.
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }
}
