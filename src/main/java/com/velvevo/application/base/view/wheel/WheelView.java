/*
 * The resting state is currentItem centred with scrollOffset at 0. A drag (onScroll), a fling (the
 * Scroller stepped in computeScroll) and the settling animation all feed pixel deltas into
 * doScroll. doScroll adds each delta to scrollOffset, turns every whole row of it into a change of
 * currentItem and notifies the changing listeners. When a finger lifts with no fling running, or a
 * fling ends, justify animates the leftover offset to a row boundary, so the wheel always rests on
 * a row. onDraw positions each row by its distance from currentItem, shifted by scrollOffset.
 */
package com.velvevo.application.base.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.velvevo.application.base.view.wheel.adapter.ArrayWheelAdapter;
import com.velvevo.application.base.view.wheel.listener.OnWheelChangedListener;
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows of its adapter with the current item in the
 * middle between two lines; dragging or flinging scrolls the rows and, once they stop, the row
 * nearest the middle becomes the current item. Tapping a row reports that row to the clicking
 * listeners. When cyclic, the rows repeat past both ends.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    /**
     * Sets both the measured height (rows times the row height) and how many rows are drawn.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /** Pixels the rows are moved up from the rest position (negative: moved down). */
    private float scrollOffset = 0;
    /**
     * The Scroller's Y at the previous computeScroll step. Flings and settles both start at 0 and
     * reset this, so doScroll receives only each step's delta.
     */
    private int lastScrollerY;
    private boolean isScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(dp(1));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle so the finger catches the wheel where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                isScrolling = true;
                // distanceY is positive when the finger moves up, which moves the rows up towards
                // later items.
                doScroll(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The fling may travel at most the height of all rows in either direction. With 10
                // items and 88 px rows, that is ±880 px.
                int range = getItemHeight() * Math.max(getItemsCount(), 1);
                // Velocity is negated because a downward finger (positive velocityY) must lower
                // the offset, matching doScroll's sign.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -range, range);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap's distance from the centre, plus the current offset, into whole
                // rows. With height 440, 88 px rows, y 330 and offset 0: (330 − 220) / 88 = 1.25,
                // which rounds to 1, the row after currentItem.
                int rows = Math.round((e.getY() - getHeight() / 2f + scrollOffset) / getItemHeight());
                int index = itemIndex(currentItem + rows);
                if (index >= 0) {
                    // Iterates over a copy, so a listener can add listeners while being notified.
                    for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Only the offset is reset; currentItem keeps its value for the new adapter.
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter is wrapped when cyclic and ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps negatives as well: with 5 items, −1 becomes 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Drops any motion so the chosen row sits centred at once. Listeners hear only of a real
        // change.
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(count, 1);
        requestLayout();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Recomputed on each call from the current display density.
        return (int) dp(44);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The adapter index shown at position, or -1 for no row there. */
    private int itemIndex(int position) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        if (position >= 0 && position < count) {
            return position;
        }
        return isCyclic ? ((position % count) + count) % count : -1;
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Moves the rows up by distance pixels. Whole rows passing the middle change the current
     * item; without cyclic, the first and last items cannot be moved past the middle.
     */
    private void doScroll(float distance) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += distance;
        // The cast truncates toward zero, so the partial row stays in scrollOffset with its sign.
        // With 88 px rows, 100 gives 1 row and leaves 12; −100 gives −1 row and leaves −12.
        int rows = (int) (scrollOffset / itemHeight);
        int target = currentItem + rows;
        if (!isCyclic) {
            // At the first item, any offset pointing above it is pinned and the fling stopped.
            // With currentItem 0 and offset −30, rows is 0 and the offset becomes 0.
            if (target <= 0) {
                rows = -currentItem;
                target = 0;
                if (scrollOffset - rows * itemHeight < 0) {
                    scrollOffset = rows * itemHeight;
                    scroller.forceFinished(true);
                }
            } else if (target >= count - 1) {
                rows = count - 1 - currentItem;
                target = count - 1;
                if (scrollOffset - rows * itemHeight > 0) {
                    scrollOffset = rows * itemHeight;
                    scroller.forceFinished(true);
                }
            }
        }
        // Leaves less than one row of offset, or the pinned value.
        scrollOffset -= rows * itemHeight;
        target = itemIndex(target);
        if (target >= 0 && target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    /** Starts the short scroll that brings the nearest row to rest in the middle. */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = Math.round(scrollOffset);
        // Rounds to the nearest row. With 88 px rows, an offset of 50 settles to 88, a 38 px move
        // that advances one item. An offset of 30 settles back to 0.
        int target = Math.abs(offset) > itemHeight / 2 ? (offset > 0 ? itemHeight : -itemHeight) : 0;
        // Without cyclic there is no row beyond either end, so the wheel settles back instead.
        if (!isCyclic && ((target > 0 && currentItem >= getItemsCount() - 1) || (target < 0 && currentItem <= 0))) {
            target = 0;
        }
        if (offset != target) {
            lastScrollerY = 0;
            // Runs for 200 ms. computeScroll feeds its steps to doScroll, which changes
            // currentItem once a full row is reached.
            scroller.startScroll(0, 0, 0, target - offset, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Consumes every touch without effect while the view is disabled or empty.
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Once a fling has started the Scroller is still running, so settling waits until
        // computeScroll sees the fling end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            isScrolling = false;
            justify();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops parent scrolling containers from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // A settle ends on a row boundary, so the justify call that follows it finds a
                // rounded offset of 0 and starts nothing.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        } else if (isScrolling) {
            isScrolling = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly visibleItems rows plus padding, resolved against the parent's
        // constraint.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines sit half a row above and below the centre, bracketing the current row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (viewAdapter == null) {
            return;
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewAdapter.getTextSize(), getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically on each row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // Draws one extra row at each end so rows sliding in are already painted. For 5 visible
        // items, half is 3 and 7 rows are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = itemIndex(currentItem + i);
            if (index < 0) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Row i's centre, moved up by the current offset.
            float y = centerY + i * itemHeight - scrollOffset;
            // Rows fade out towards the top and bottom edges.
            float distance = Math.min(Math.abs(y - centerY) / (centerY == 0 ? 1 : centerY), 1f);
            textPaint.setColor(viewAdapter.getTextColor());
            // Opacity runs from 255 at the centre down to 76 at the top and bottom edges.
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text, 0, text.length(), centerX, y + baselineShift, textPaint);
        }
    }
}
