/*
 * Draws the adapter's rows itself rather than holding them as child views: each frame it asks the
 * adapter for the rows around currentItem, lays each out at the row height and paints it shifted
 * by scrollOffset. Touch goes through a GestureDetector, whose drags call scrollRows directly and
 * whose flings start a Scroller that stepScroller drives through a posted Runnable about every 16
 * ms. When a fling ends, or a release finds no fling running, snap runs the Scroller again to
 * bring scrollOffset back to 0. Changes in the adapter's data reset the cached row size and row
 * views.
 */
package com.beldador.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows of its adapter with the current item in the middle.
 * A drag moves the rows and the current item follows the row nearest the middle; a fling keeps
 * them moving for a while; on release the rows settle on the current item. Every change of the
 * current item, by touch or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Length of the settle animation, in milliseconds.
     */
    private static final int SNAP_DURATION = 200;
    /**
     * Milliseconds between scroll steps, roughly one frame at 60 Hz.
     */
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    /**
     * How far, in pixels, the rows are moved up from the rest place of the current item. A move
     * past half a row makes the next row current, so this stays within half a row.
     */
    private int scrollOffset = 0;
    /**
     * Measured from the first row and cached, like rowWidth; 0 means not measured yet.
     */
    private int itemHeight = 0;
    private int rowWidth = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Row views kept per slot on screen and handed back to the adapter for reuse.
     */
    private final List<View> rowViews = new ArrayList<>();
    /**
     * Shared view for slots above the first row or below the last, obtained from adapter.getView.
     */
    private View emptyView;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position at the previous step; stepScroller scrolls by the difference, so this is
     * reset to 0 with each fling or snap, which both start at y 0.
     */
    private int lastScrollerY;
    /**
     * True while the Scroller runs a snap rather than a fling, so stepScroller does not snap again
     * when it ends.
     */
    private boolean snapping;
    private final Paint linePaint = new Paint();

    /**
     * A change and an invalidation of the adapter's data both lead to the same full reset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroller();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touch down stops any fling or snap, so the finger takes over the rows at their
                // current offset.
                stopScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, positive when the finger moves
                // up, and a positive dy moves the rows up too, so they follow the finger.
                scrollRows(Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityY is positive for a downward fling; negating it makes the Scroller's y
                // grow the same way as scrollOffset.
                startFling((int) -velocityY);
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(dp(1));
    }

    /**
     * The count changes the measured height, hence requestLayout.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * The old adapter is unregistered first, so its later changes no longer reset this wheel.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Resets every time, even when the same adapter is set again.
        dataChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's rows (or with no adapter) is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        stopScrolling();
        // Jumps without animation: any drag offset is dropped and the new item sits in the middle
        // at once.
        scrollOffset = 0;
        // Listeners hear only a real change; setting the current index again just stops the
        // scrolling.
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add listeners during the call without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onWheelChanged(this, old, index);
        }
    }

    /**
     * New or changed rows: cached sizes and views are dropped, and a current item past the last
     * row is moved to the last row (without telling the listeners).
     */
    private void dataChanged() {
        stopScrolling();
        scrollOffset = 0;
        itemHeight = 0;
        rowWidth = 0;
        // Dropped so the next draw asks the adapter for new row views instead of passing back
        // views made before the change.
        rowViews.clear();
        emptyView = null;
        int count = getItemsCount();
        if (currentItem >= count) {
            // With 5 rows, a current item of 7 becomes 4; with no rows it becomes 0.
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Row height, taken from the first row's own measured height.
     */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // The first row is created with no convertView and no parent, measured without limits, and
        // its size is used as the height of every row and as the width in onMeasure.
        View row = getItemsCount() > 0 ? adapter.getItem(0, null, null) : null;
        if (row != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            row.measure(unspecified, unspecified);
            itemHeight = row.getMeasuredHeight();
            rowWidth = row.getMeasuredWidth();
        }
        // With no rows, or a first row measuring 0 high, this falls back to 40dp, and since
        // itemHeight stays 0 the measuring is tried again on later calls.
        return itemHeight > 0 ? itemHeight : dp(DEFAULT_ITEM_HEIGHT_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 visible rows of 48 px and no padding this asks for 240 px, before resolveSize
        // applies the parent's limits.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        // getItemHeight on the line above also fills rowWidth, so the width comes from the first
        // row's natural width.
        int width = Math.max(getSuggestedMinimumWidth(), rowWidth + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row: the content height less one row, halved; a 240 px view with 48 px
        // rows and no padding gives 96.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        if (count > 0 && width > 0) {
            // One extra row on each side, so rows half scrolled into view at the edges are drawn
            // too: 5 visible rows give half = 3 and seven slots, currentItem - 3 to currentItem +
            // 3.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int slot = i + half;
                // rowViews grows with null slots, so each slot position keeps its own reusable
                // view.
                while (rowViews.size() <= slot) {
                    rowViews.add(null);
                }
                int index = currentItem + i;
                View row;
                if (index >= 0 && index < count) {
                    // The slot's previous view is passed back as convertView; slots are counted
                    // from currentItem, so after an item change the same view is rebound with
                    // another row's data.
                    row = adapter.getItem(index, rowViews.get(slot), null);
                    rowViews.set(slot, row);
                } else {
                    // Every slot beyond the first or last item draws the same empty view.
                    row = adapter.getView(emptyView, null);
                    emptyView = row;
                }
                if (row != null) {
                    // Slot i sits i rows from the middle, raised by scrollOffset: with i = 1, 48
                    // px rows, the middle row's top at 96 and an offset of 10, the top is 134.
                    drawRow(canvas, row, width, height, centerTop + i * height - scrollOffset);
                }
            }
        }
        // marks the row that is current
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
        canvas.drawLine(getPaddingLeft(), centerTop + height, getWidth() - getPaddingRight(), centerTop + height, linePaint);
    }

    private void drawRow(Canvas canvas, View row, int width, int height, int top) {
        // Rows are never attached as children, so each one is measured and laid out at the content
        // width and row height on every draw.
        row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        row.layout(0, 0, width, height);
        canvas.save();
        // The row is laid out at 0,0, so the canvas is moved to its place instead.
        canvas.translate(getPaddingLeft(), top);
        row.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel leaves the whole gesture to the parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // The detector runs first so that a fling it recognises on ACTION_UP has already started
        // the Scroller, which the check below then sees as still running.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release with no fling running snaps at once; after a fling, stepScroller snaps when
        // the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    /**
     * Moves the rows up by dy pixels (down for a negative dy); the row nearest the middle becomes
     * current. Returns false when the first or last row stopped the move.
     */
    private boolean scrollRows(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        int height = getItemHeight();
        int offset = scrollOffset + dy;
        // Rounding the offset to whole rows picks the row nearest the middle: with 48 px rows, an
        // offset of 30 rounds to 1, so the next row becomes current and the offset left is -18.
        int target = currentItem + Math.round((float) offset / height);
        boolean moved = true;
        if (target < 0) {
            target = 0;
        } else if (target > count - 1) {
            target = count - 1;
        }
        // Rebases the offset onto the new current item, which keeps it within half a row.
        offset -= (target - currentItem) * height;
        // At the first row the rows cannot move further down, and at the last row not further up;
        // the offset is cut to 0 and false is returned.
        if ((target == 0 && offset < 0) || (target == count - 1 && offset > 0)) {
            offset = 0;
            moved = false;
        }
        scrollOffset = offset;
        if (target != currentItem) {
            changeCurrentItem(target);
        }
        invalidate();
        return moved;
    }

    private void startFling(int velocityY) {
        snapping = false;
        lastScrollerY = 0;
        // Starts at y 0 with nearly unbounded limits; the first and last rows stop the motion in
        // stepScroller instead.
        scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    /**
     * Brings the current item back to the middle.
     */
    private void snap() {
        if (scrollOffset == 0) {
            return;
        }
        snapping = true;
        lastScrollerY = 0;
        // Scrolls by -scrollOffset over 200 ms, so the steps add up to bringing scrollOffset to 0:
        // an offset of -18 moves the rows 18 px up.
        scroller.startScroll(0, 0, 0, -scrollOffset, SNAP_DURATION);
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    private void stepScroller() {
        boolean more = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = y - lastScrollerY;
        lastScrollerY = y;
        // A step stopped by the first or last row ends the Scroller early, which then leads to a
        // snap, or to the end of one.
        if (delta != 0 && !scrollRows(delta)) {
            scroller.forceFinished(true);
        }
        // Keeps stepping while the Scroller runs; a finished fling is followed by a snap, and a
        // finished snap sets scrollOffset to 0 so the current item rests exactly in the middle.
        if (more && !scroller.isFinished()) {
            postDelayed(scrollStep, FRAME_DELAY);
        } else if (!snapping) {
            snap();
        } else {
            snapping = false;
            scrollOffset = 0;
            invalidate();
        }
    }

    private void stopScrolling() {
        // Used by touch down, setCurrentItem, data changes and detaching; it leaves scrollOffset
        // as it is, and callers that need the rest position set it to 0 themselves.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        snapping = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted step, so it no longer runs once the view is detached.
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
