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

import java.util.List;

/**
 * Wraps a CommonAdapter and adds one footer row, a spinner shown while more pages exist. When the
 * footer scrolls into view the load-more listener is asked for the next page, once until
 * finishLoadMore or finishRefresh.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final CommonAdapter adapter;
    private final Context context;
    private LoadMoreListener loadMoreListener;
    private boolean hasMore;
    private boolean loading;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public HeaderFooterAdapter(CommonAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void setOnLoadMoreListener(RecyclerView recyclerView, LoadMoreListener listener) {
        this.loadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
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

    public void finishRefresh(boolean hasMore) {
        finishLoadMore(hasMore);
    }

    public void finishLoadMore(boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setData(List data) {
        adapter.setItems(data);
    }

    public void appendData(List data) {
        adapter.appendItems(data);
    }

    public void removeItem(int position) {
        adapter.removeItemAt(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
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
            holder.itemView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }
}
