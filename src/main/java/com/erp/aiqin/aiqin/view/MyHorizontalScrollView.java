/*
 * Two optional listeners hook into this scroll view: one hears every scroll position change, the
 * other takes over touch handling entirely. Setting either replaces the previous one, and passing
 * null restores the plain behaviour.
 */
package com.erp.aiqin.aiqin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动的横向 ScrollView；行内的滚动条把触摸事件转给 EventListener，表头的滚动条把滚动位置告诉
 * OnCustomScrollChangeListener，使表头与各行一起横向滚动
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private OnCustomScrollChangeListener mOnCustomScrollChangeListener;
    private EventListener mEventListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnCustomScrollChangeListener != null) {
            // Runs after super, so the listener sees the position already applied. scrollX and
            // scrollY are the new values; oldScrollX and oldScrollY are the previous ones.
            mOnCustomScrollChangeListener.onCustomScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With an event listener set, super never sees the event, so this view does not scroll
        // from its own touches; it moves only when scrolled from code.
        if (mEventListener != null) {
            mEventListener.onEvent(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener listener) {
        mOnCustomScrollChangeListener = listener;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public interface OnCustomScrollChangeListener {
        void onCustomScrollChange(MyHorizontalScrollView listener, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface EventListener {
        void onEvent(MotionEvent event);
    }
}
