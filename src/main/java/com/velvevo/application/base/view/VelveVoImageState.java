/*
 * A two-state image button. Each click flips the state, shows the matching drawable and notifies
 * the listener. The initial state and both drawables come from XML attributes, and the state
 * defaults to checked. setCheck changes state and image without notifying, so only clicks reach
 * the listener. The drawable setters replace the images but do not redraw until the next setCheck
 * or click.
 */
package com.velvevo.application.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.velvevo.application.base.R;

public class VelveVoImageState extends AppCompatImageView {
    private Drawable mCheckedDrawable;
    private Drawable mNoCheckedDrawable;

    private boolean mIsCheck;

    private OnCheckedChangeListener listener;

    public VelveVoImageState(Context context) {
        this(context, null);
    }

    public VelveVoImageState(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelveVoImageState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setCheckedDrawable(int res) {
        // The drawable is loaded now, but the image on screen does not change until the state is
        // set again.
        mCheckedDrawable = getContext().getResources().getDrawable(res);
    }

    public void setNoCheckedDrawable(int res) {
        mNoCheckedDrawable = getContext().getResources().getDrawable(res);
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This getter and the two below all return the same field.
     */
    public boolean isIsCheck() {
        return mIsCheck;
    }

    // The same state for the screens that read it as `isCheck` / `check`.
    public boolean isCheck() {
        return mIsCheck;
    }

    public boolean getCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean isCheck) {
        this.mIsCheck = isCheck;
        if (isCheck)
            setImageDrawable(mCheckedDrawable);
        else
            setImageDrawable(mNoCheckedDrawable);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VelveVoImageState, 0, 0);
        // The state defaults to checked when the attribute is absent.
        mIsCheck = typedArray.getBoolean(R.styleable.VelveVoImageState_checked, true);
        mCheckedDrawable = typedArray.getDrawable(R.styleable.VelveVoImageState_stateChecked);
        mNoCheckedDrawable = typedArray.getDrawable(R.styleable.VelveVoImageState_stateNoChecked);
        typedArray.recycle();
        if (mIsCheck)
            setImageDrawable(mCheckedDrawable);
        else
            setImageDrawable(mNoCheckedDrawable);
        // A view keeps only one click listener, so a caller that calls setOnClickListener replaces
        // this one and stops the toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCheck = !mIsCheck;
                notifyState(mIsCheck);
            }
        });
    }

    private void notifyState(boolean isCheck) {
        if (isCheck)
            setImageDrawable(mCheckedDrawable);
        else
            setImageDrawable(mNoCheckedDrawable);
        if (this.listener != null)
            listener.onCheckedChanged(isCheck);
    }

    // 定义回调接口
    public interface OnCheckedChangeListener {
        // 定义回调方法，当开关切换时回调
        void onCheckedChanged(boolean isCheck);
    }

}
