/*
 * onInterceptTouchEvent records the down point and the row under it, closes any other open row and
 * measures that row's menu. It claims the gesture once a mainly horizontal move passes the touch
 * slop. onTouchEvent then scrolls that row's content with the finger, clamped between closed and
 * fully open. On release it hands the rest of the movement to the Scroller. computeScroll applies
 * each Scroller step to mTouchRow. mTouchRow, mOpenRow and mMenuWidth are shared across these
 * calls and are reset on every new down.
 */
package com.velvevo.application.base.view.recycler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows can be swiped left to show a menu, while setIsSlide(true) is set (off by
 * default). The menu is the row's last child, laid out past the row's right edge; a row that is a
 * ViewGroup with fewer than two children does not slide. Releasing past half the menu width opens
 * it, otherwise the row closes; touching another row closes the open one.
 */
public class VelveVoSlideRecyclerView extends RecyclerView {
    /**
     * While false, both touch overrides defer entirely to RecyclerView.
     */
    private boolean mIsSlide = false;
    /**
     * A swipe is claimed only after the horizontal movement exceeds this many pixels, so taps and
     * small jitters still reach the rows.
     */
    private final int mTouchSlop;
    private final Scroller mScroller;

    /**
     * Row under the latest down; null when the touch lands outside any row.
     */
    private View mTouchRow;
    /**
     * Row left open after the last release, or null.
     */
    private View mOpenRow;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsDragging;

    public VelveVoSlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VelveVoSlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelveVoSlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setIsSlide(boolean isSlide) {
        mIsSlide = isSlide;
        // Disabling snaps the open row shut at once, with no animation.
        if (!isSlide) {
            closeOpenRow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mIsSlide) {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = e.getY();
                mIsDragging = false;
                // Stops a running open or close animation where it is, so a new drag continues
                // from the row's current scroll.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mTouchRow = findChildViewUnder(e.getX(), e.getY());
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    closeOpenRow();
                }
                // The width is 0 for a null row or one without a menu, and then no move is
                // intercepted.
                mMenuWidth = menuWidth(mTouchRow);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                // Horizontal movement must dominate: with slop 8, dx 30 and dy 10 intercepts,
                // while dx 30 and dy 40 stays a list scroll.
                if (mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mIsDragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mIsSlide || !mIsDragging || mTouchRow == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX and reveals the menu. With a 200 px menu,
                // scrollX 150 and an 80 px move, the target 230 is clamped to 200.
                int target = (int) (mTouchRow.getScrollX() + (mLastX - e.getX()));
                mTouchRow.scrollTo(Math.max(0, Math.min(mMenuWidth, target)), 0);
                mLastX = e.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scrollX = mTouchRow.getScrollX();
                // With a 200 px menu, a scrollX of 101 animates open to 200, and a scrollX of 100
                // animates closed.
                int end = scrollX > mMenuWidth / 2 ? mMenuWidth : 0;
                mScroller.startScroll(scrollX, 0, end - scrollX, 0);
                // Set before the animation ends, so touching another row mid-animation already
                // closes this one.
                mOpenRow = end == 0 ? null : mTouchRow;
                mIsDragging = false;
                invalidate();
                return true;
        }
        // While dragging, other actions such as extra pointers are consumed without moving the
        // row.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps invalidating until the Scroller reports the animation finished.
        if (mTouchRow != null && mScroller.computeScrollOffset()) {
            mTouchRow.scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    private int menuWidth(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            // Uses the laid-out width of the last child, so the width is 0 before layout.
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }
}
