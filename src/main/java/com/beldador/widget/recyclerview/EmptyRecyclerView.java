package com.beldador.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link RecyclerView} that shows an empty view instead of itself when its adapter
 * holds no items besides a given count of other items.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private boolean checkEnabled;
    // count of other item
    private int otherCount;

    /**
     * Only callbacks that change the count are observed; range changes and moves leave the count
     * as it was.
     */
    final private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defines an embedded empty view for the given content view
     *
     * @param emptyView The view to display when the corresponding collection is empty
     */
    public void setEmptyView(View emptyView, int otherCount) {
        this.emptyView = emptyView;
        this.otherCount = otherCount;
        updateEmptyView();
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            // Until setStartCheck(true), neither view's visibility is touched, so no empty view
            // appears before data has loaded.
            if (!checkEnabled) {
                return;
            }
            // otherCount rows, such as headers, are not counted as content. With 3 adapter items
            // and otherCount 2 the list shows; with 2 items it is empty. Only exactly zero counts
            // as empty.
            int itemCount = getAdapter().getItemCount() - otherCount;
            final boolean empty = itemCount == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 首次加载数据前,设置为false,加载数据后改为true
     *
     * @param checkEnabled
     */
    public void setStartCheck(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // The old adapter is unregistered first so its later changes no longer drive the empty
        // view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // Re-evaluated for the new adapter; a null adapter leaves visibility as it was.
        updateEmptyView();
    }
}
