/*
 * Generic base for vlayout DelegateAdapter sections: it owns a mutable item list, optionally caps
 * how many rows are shown, tracks a current position, and supplies a view holder that caches child
 * views and offers chainable setters and image-loading helpers. Subclasses give a layout id per
 * view type and bind each item; onCreateViewHolder inflates that layout into a CommonViewHolder
 * and onBindViewHolder hands the item at the position to bindViewHolder. Each mutator edits the
 * list and then sends a matching notify call so the RecyclerView redraws. The list given to
 * setItems is kept by reference, not copied.
 */
package com.beldador.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.beldador.data.bean.Header;
import com.beldador.data.bean.PictureInfo;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 */
public abstract class CommonAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    private static final String TAG = "CommonAdapter";

    /**
     * Returned by onCreateLayoutHelper; stays null until setLayoutHelper is called.
     */
    private LayoutHelper layoutHelper;

    /**
     * -1 means no position is active yet.
     */
    private int currentPosition = -1;

    /**
     * A negative value means no cap; zero or more caps getItemCount at that value.
     */
    private int maxCount = -1;

    protected Context context;
    /**
     * Can become null through setItems(null). size, getItem and getItemCount treat null as empty,
     * and addItem returns -1; the append, prepend, insert and remove methods require a non-null
     * list.
     */
    protected List<T> items;

    /**
     * Starts with an empty ArrayList so the append methods work before setItems is called.
     */
    public CommonAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * 设置layout helper to support vlayout
     *
     * @param layoutHelper layout helper
     */
    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    /**
     * Replaces the reference and refreshes every row; later appends and removals then edit the
     * caller's list in place.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Counts all items and ignores maxCount; a null or empty list gives 0.
     */
    public int size() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Adds to the end and notifies only the new range. Example: 5 items plus 3 gives 8, so the
     * range starts at 8 - 3 = 5 with length 3. Null or empty input does nothing.
     */
    public void appendItems(List<T> data) {
        if (data != null && data.size() > 0) {
            items.addAll(data);
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        }
    }

    /**
     * Inserts at the front; a full refresh is used because every existing row shifts position.
     */
    public void prependItems(List<T> data) {
        if (data != null && data.size() > 0) {
            items.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    /**
     * addAll at index size is the same as adding at the end, so this behaves like appendItems and
     * notifies the same range.
     */
    public void appendItemsAtEnd(List<T> data) {
        if (data != null && data.size() > 0) {
            items.addAll(items.size(), data);
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * @return the current active position of this Adapter
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Set the current active position of this adapter.
     * If the new position is same as the current one, nothing will happen.
     * If you want to set the current position without notify, use
     * {@link #setCurrentPositionSilently(int)}.
     *
     * @param adapterPosition the new active position
     */
    public void setCurrentPosition(int adapterPosition) {
        // Any real change refreshes all rows, since both the old and the new active rows may need
        // redrawing.
        if (currentPosition == adapterPosition) {
            return;
        }

        currentPosition = adapterPosition;
        notifyDataSetChanged();
    }

    /**
     * Update current position and refresh all items,
     * even if the position is unchanged.
     *
     * @param adapterPosition the new active position
     */
    public void updateCurrentPosition(int adapterPosition) {
        currentPosition = adapterPosition;
        notifyDataSetChanged();
    }

    /**
     * Set the current position without calling notify. <br/>
     * This will also not call {@link #updateCurrentPosition(int)}!
     *
     * @param adapterPosition the new active position
     */
    public void setCurrentPositionSilently(int adapterPosition) {
        currentPosition = adapterPosition;
    }

    /**
     * Finds the item view at the given position through the layout manager.
     */
    public View findViewAt(int position, RecyclerView recyclerView) {
        // Returns null when no view is laid out at that position; the RecyclerView must already
        // have a layout manager.
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Null items are ignored; position must be from 0 to the size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int position, T item) {
        if (item != null) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    /**
     * Returns the old size as the target index even when a null item is skipped and nothing is
     * added, and -1 for a null list. Example: with 4 items it returns 4 and the list grows to 5.
     */
    public int addItem(T item) {
        if (items == null) {
            return -1;
        }
        int insertPosition = items.size();
        if (item != null) {
            items.add(insertPosition, item);
            notifyItemInserted(insertPosition);
        }
        return insertPosition;
    }

    /**
     * Like insertItem, but refreshes every row, so rows after the insert rebind with their new
     * positions.
     */
    public void insertItemWithRefresh(int position, T item) {
        if (item != null) {
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Throws for an out-of-range position; the full refresh keeps positions captured at bind time
     * current.
     */
    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Animates the removal, then rebinds every row from the position to the end so their positions
     * shift down. Example: removing index 2 of 6 leaves 5 items and rebinds 5 - 2 = 3 rows
     * starting at 2.
     */
    public void removeItemFrom(int position, T item) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    /**
     * Removes the first element equal to item; if none matches, the list is unchanged but all rows
     * still refresh.
     */
    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list; otherwise position must be in range or get throws.
     */
    public T getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Layout inflated in onCreateViewHolder for each row of the given view type.
     */
    public abstract int getLayoutId(int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        // Every row gets a CommonViewHolder whatever VH is; OperateAdapter declares VH as
        // CommonAdapter.CommonViewHolder, which matches.
        return (VH) new CommonViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The raw adapter position goes both to getItem and to the subclass.
        bindViewHolder(holder, getItem(position), position);
    }

    public abstract void bindViewHolder(VH holder, T item, int position);

    @Override
    public int getItemCount() {
        // Examples: 10 items with maxCount 3 gives 3; 2 items with maxCount 3 gives 2; a null list
        // gives 0.
        if (maxCount < 0) {
            return items != null && items.size() > 0 ? items.size() : 0;
        } else {
            // A cap of 0 hides every row; only a negative value turns the cap off.
            return items != null && items.size() > maxCount ? maxCount : size();
        }
    }

    /**
     * Holds a cache of child views keyed by id so repeated binds skip findViewById; each setter
     * returns the holder for chaining.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        // 缓存View
        private SparseArray<View> views;

        public CommonViewHolder(Context context, View itemView) {
            super(itemView);
            // 初始化View缓存
            this.context = context;
            this.views = new SparseArray<>();
        }

        /**
         * Looks a child up once and caches it by id. A missing id caches null, so the search
         * repeats on every call. The cast is unchecked: asking for the wrong view type fails where
         * the result is used.
         */
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        /**
         * Searches the item view directly and leaves the cache untouched.
         */
        public View findViewUncached(int id) {
            return itemView.findViewById(id);
        }

        public ImageView getImageView(int viewId) {
            return getView(viewId);
        }

        public CommonViewHolder setText(int viewId, String content) {
            TextView view = getView(viewId);
            view.setText(content);
            return this;
        }

        public CommonViewHolder setViewEnabled(int viewId, boolean enabled) {
            View view = getView(viewId);
            view.setEnabled(enabled);
            return this;
        }

        public CommonViewHolder setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            // color is a color resource id, not a color value; it is resolved through the
            // context's resources.
            view.setTextColor(context.getResources().getColor(color));
            return this;
        }

        public CommonViewHolder setTextSize(int viewId, int size) {
            TextView view = getView(viewId);
            // TextView.setTextSize(float) is used, so size is in scaled pixels (sp).
            view.setTextSize(size);
            return this;
        }

        public CommonViewHolder setImageResource(int viewId, int res) {
            ImageView view = getView(viewId);
            view.setImageResource(res);
            return this;
        }

        public CommonViewHolder loadImage(int viewId, String url) {
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(url).optionalCenterInside().dontTransform().into(view);
            return this;
        }

        public CommonViewHolder loadHeaderImage(int viewId, Header header) {
            // A null header or an empty url leaves the view as it was and skips the load.
            if (header == null || StringUtils.isEmpty(header.getUrl())) {
                return this;
            }
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(header.getUrl()).dontTransform().into(view);
            return this;
        }

        public CommonViewHolder loadCircleImage(int viewId, String url) {
            ImageView view = getView(viewId);
            // Crops the image to a circle and cross-fades it in.
            ImageLoader.with(context).load(url).circleCrop().transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        public CommonViewHolder loadPictureCircle(int viewId, PictureInfo picture) {
            // Only a null picture or a null url is skipped; an empty url still goes to the loader.
            if (picture == null || picture.getUrl() == null) {
                return this;
            }
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(picture.getUrl()).circleCrop().transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        public CommonViewHolder loadPicture(int viewId, PictureInfo picture) {
            if (picture == null || picture.getUrl() == null) {
                return this;
            }
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(picture.getUrl()).optionalCenterCrop().dontTransform().into(view);
            return this;
        }

        public CommonViewHolder loadImageFit(int viewId, String url) {
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(url).optionalCenterCrop().dontTransform().into(view);
            return this;
        }

        /**
         * 加载带圆角的图片
         *
         * @param viewId
         * @param url
         * @return
         */
        public CommonViewHolder loadRoundedImage(int viewId, String url) {
            ImageView view = getView(viewId);
            // RoundedCorners takes its radius in pixels, so the rounding does not scale with
            // screen density.
            ImageLoader.with(context).load(url).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(16)).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        /**
         * 加载带圆角的图片
         *
         * @param viewId
         * @param picture
         * @return
         */
        public CommonViewHolder loadRoundedPicture(int viewId, PictureInfo picture) {
            if (picture == null || picture.getUrl() == null) {
                return this;
            }
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(picture.getUrl()).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(16)).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        /**
         * 加载带占位图+圆角效果的图片
         *
         * @param viewId
         * @param url
         * @param defaultPlaceId 占位图id
         * @return
         */
        public CommonViewHolder loadImageWithPlaceholder(int viewId, String url, int defaultPlaceId) {
            ImageView view = getView(viewId);
            // defaultPlaceId is shown while the load runs; no transform is added to this chain.
            ImageLoader.with(context).load(url).placeholder(defaultPlaceId).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        /**
         * 加载带占位图片的图片
         *
         * @param viewId
         * @param url        url
         * @param defaultPic 默认图片
         * @return
         */
        public CommonViewHolder loadImageWithError(int viewId, String url, int defaultPic) {
            ImageView view = getView(viewId);
            // defaultPic is shown only if the load fails.
            ImageLoader.with(context).load(url).error(defaultPic).dontTransform().into(view);
            return this;
        }

        /**
         * 加载不符合规范的图片视为空图片
         *
         * @param viewId
         * @param picture
         * @return
         */
        public CommonViewHolder loadPictureThumb(int viewId, PictureInfo picture) {
            if (picture == null || picture.getUrl() == null) {
                return this;
            }
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(picture.getUrl()).dontAnimate().transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        //加载有占位图的bitmap,并且加圆角边缘
        public CommonViewHolder loadPictureWithPlaceholder(int viewId, PictureInfo picture, int defaultPlaceId) {
            if (picture == null || picture.getUrl() == null) {
                return this;
            }
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(picture.getUrl()).placeholder(defaultPlaceId).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        //加载特定大小的圆角边缘的bitmap
        public CommonViewHolder loadImageResized(int viewId, String url, int width, int height) {
            ImageView view = getView(viewId);
            // Decodes at the given width and height in pixels, then rounds the corners.
            ImageLoader.with(context).load(url).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(16)).override(width, height).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        //加载带圆角的特定大小的图片
        public CommonViewHolder loadRoundedImageResized(int viewId, String url, int width, int height) {
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(url).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(16)).override(width, height).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(view);
            return this;
        }

        //加载没有任何边缘处理的图片，但是会根据图片大小适配，不会有空图片
        public CommonViewHolder loadImageNoTransform(int viewId, String url) {
            ImageView view = getView(viewId);
            ImageLoader.with(context).load(url).dontTransform().into(view);
            return this;
        }

        public CommonViewHolder setBackgroundColorRes(int viewId, int res) {
            View view = getView(viewId);
            // res is a color resource id, resolved the same way as in setTextColor.
            view.setBackgroundColor(context.getResources().getColor(res));
            return this;
        }

        public CommonViewHolder setBackgroundResource(int viewId, int res) {
            View view = getView(viewId);
            view.setBackgroundResource(res);
            return this;
        }

        public CommonViewHolder setVisible(int viewId, boolean visible) {
            View view = getView(viewId);
            // GONE also frees the layout space; setInvisible hides the view but keeps its slot.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public CommonViewHolder setInvisible(int viewId) {
            View view = getView(viewId);
            view.setVisibility(View.INVISIBLE);
            return this;
        }
    }
}
