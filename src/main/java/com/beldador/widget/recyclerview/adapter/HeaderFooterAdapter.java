package com.beldador.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.beldador.widget.recyclerview.CommonAdapter;

import java.util.List;

/**
 * Wraps a CommonAdapter and adds one load-more footer row after its items (the footer always
 * counts as one row; it shows a spinner while more pages can be loaded). When the footer comes
 * into view the attached listener is asked for the next page, once until the next answer.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final CommonAdapter adapter;
    private final Context context;
    private boolean hasMore;
    private boolean loading;
    private ProgressBar footerProgress;

    public HeaderFooterAdapter(CommonAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        // The wrapped adapter's changes are passed on; its rows come first, so positions match.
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

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks the listener for the next page when the footer row is scrolled into view (or shows
     * after a layout) while more pages can be loaded.
     */
    public void attachTo(RecyclerView recyclerView, OnLoadMoreListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!hasMore || loading || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                if (last == getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        showFooter(hasMore);
    }

    public void hideFooter() {
        loading = false;
        showFooter(false);
    }

    public void setItems(List items) {
        loading = false;
        adapter.setItems(items);
    }

    public void appendItems(List items) {
        loading = false;
        adapter.appendItems(items);
    }

    private void showFooter(boolean show) {
        if (footerProgress != null) {
            footerProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < adapter.getItemCount() ? adapter.getItemViewType(position) : FOOTER_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FOOTER_TYPE) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(margin, margin, margin, margin);
        footer.addView(footerProgress, params);
        showFooter(hasMore);
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FOOTER_TYPE) {
            showFooter(hasMore);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }
}
