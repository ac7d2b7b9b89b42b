/*
 * Scroll-conflict aware list: before the base class may intercept a move, it checks itself whether
 * the gesture should start a scroll. It tracks one active finger and its last position through
 * down, extra-finger-down and finger-up events. For a move before dragging has begun it intercepts
 * only when travel along a scrollable axis passes the touch slop; otherwise it returns false so
 * child views keep the gesture.
 */
package com.beldador.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ConflictRecyclerView extends EmptyRecyclerView {
    /**
     * findPointerIndex gives a negative index for this id, so a move with no tracked finger is
     * ignored.
     */
    private static final int INVALID_POINTER_ID = -1;

    private int lastMotionX;
    private int lastMotionY;
    /**
     * Pixels a finger must travel before a scroll starts; kept in step with setScrollingTouchSlop.
     */
    private int touchSlop;
    private int activePointerId = INVALID_POINTER_ID;

    public ConflictRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ConflictRecyclerView(Context context) {
        this(context, null);
    }

    public ConflictRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        // Mirrors the base class choice so both compare against the same slop; any other constant
        // leaves touchSlop unchanged.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int pointerIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                // coordinates.
                lastMotionX = (int) (e.getX() + 0.5f);
                lastMotionY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, pointerIndex);
                lastMotionX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                lastMotionY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked finger lifts, another one takes over from where it is.
                if (MotionEventCompat.getPointerId(e, pointerIndex) == activePointerId) {
                    // Takes the other of the first two pointers: index 1 if index 0 lifted,
                    // otherwise index 0.
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(e, newIndex);
                    lastMotionX = (int) (MotionEventCompat.getX(e, newIndex) + 0.5f);
                    lastMotionY = (int) (MotionEventCompat.getY(e, newIndex) + 0.5f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked finger is not in this event, so nothing is intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);

                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastMotionX;
                    final int dy = y - lastMotionY;

                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    // A scroll starts along an axis only if the view can scroll that way, travel
                    // exceeds touchSlop, and either that axis dominates or the view can scroll
                    // both ways. Example: vertical-only list, slop 8, dx 20, dy 10: the horizontal
                    // branch fails, and dy 10 > 8 but 10 < 20 with no horizontal scrolling, so the
                    // child keeps the gesture.
                    boolean startScroll = (canScrollHorizontally && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically))
                            ||
                            (canScrollVertically && Math.abs(dy) > touchSlop
                                    && (Math.abs(dy) >= Math.abs(dx)||canScrollHorizontally));


                    if (startScroll) {
                        return super.onInterceptTouchEvent(e);
                    }

                    return false;
                }
                break;
        }
        // Down, pointer and up events, and moves while already dragging, still reach the base
        // class so its own tracking stays current.
        return super.onInterceptTouchEvent(e);
    }
}
