/*
 * Draws a filled circle with a ring around it. When progress is above zero, it also draws a
 * clockwise arc from the top for progress out of 100 and centres the percentage text. Sizes and
 * colours are read once from XML attributes in the constructor. The paints are then built from
 * those values. The setters store the new value and post an invalidate, so the redraw runs on the
 * UI thread whichever thread calls them.
 */
package com.velvevo.application.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvevo.application.base.R;

public class VelveVoCompletedView extends View {

    /**
     * 大圆半径
     */
    private float mRadius;
    /**
     * 圆环宽度
     */
    private float mStrokeWidth;
    /**
     * 圆环半径
     */
    private float mRingRadius;
    /**
     * 整圆颜色
     */
    private int mCircleColor;
    /**
     * 圆环（百分比显示后面的颜色）
     */
    private int mRingColor;
    /**
     * 圆环背景色
     */
    private int mRingBgColor;
    private Paint mTextPaint;
    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mRingPaintBg;
    private int mXCenter; // 取画布中间的X
    private int mYCenter; // 取画布中间的Y

    private float mTxtHeight; // 写字的高度
    private float mTxtWidth; // 写字的宽度

    private int mProgress;
    private int mTotalProgress = 100;
    private String mProgressStr = "0";

    /**
     * This is the only constructor, so the view is built with attributes, as from XML. initAttrs
     * must run before initVariable, because each paint copies the colours and stroke width read
     * there.
     */
    public VelveVoCompletedView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttrs(context, attr);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VelveVoCompletedView, 0, 0);
        mRadius = typedArray.getDimension(R.styleable.VelveVoCompletedView_radius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.VelveVoCompletedView_strokeWidth, 10);
        mCircleColor = typedArray.getColor(R.styleable.VelveVoCompletedView_circleColor, 0xFFFFFFFF);
        mRingColor = typedArray.getColor(R.styleable.VelveVoCompletedView_ringColor, 0xFFFFFFFF);
        mRingBgColor = typedArray.getColor(R.styleable.VelveVoCompletedView_ringBgColor, 0xFFFFFFFF);
        // The stroke's centre line sits half a stroke outside the filled circle, so the ring's
        // inner edge meets the circle. For example, radius 80 and stroke 10 give 85, and the
        // stroke covers 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
        typedArray.recycle();
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mRingColor);
        // The text is half the circle radius, for example 40 for a radius of 80.
        mTextPaint.setTextSize(mRadius / 2);
        // 计算写字的高度宽度
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The full line height runs from ascent to descent, rounded up. onDraw uses it to place
        // the baseline.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //计算写字的位置
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        // 画圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        // This is the square bounding the ring, with side 2 × mRingRadius around the centre.
        RectF oval1 = new RectF();
        oval1.left = (mXCenter - mRingRadius);
        oval1.top = (mYCenter - mRingRadius);
        oval1.right = mRingRadius * 2 + (mXCenter - mRingRadius);
        oval1.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
        // 圆环背景
        canvas.drawArc(oval1, 0, 360, false, mRingPaintBg);

        // Zero or negative progress draws neither the arc nor the text, only the circle and ring
        // background.
        if (mProgress > 0) {
            RectF oval2 = new RectF();
            oval2.left = (mXCenter - mRingRadius);
            oval2.top = (mYCenter - mRingRadius);
            oval2.right = mRingRadius * 2 + (mXCenter - mRingRadius);
            oval2.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
            // 画圆弧 ，画圆环的进度
            canvas.drawArc(oval2, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint);

            String txt = mProgressStr + "%";
            mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
            // Shifting left by half the measured width centres the text horizontally. Putting the
            // baseline a quarter of the line height below centre roughly centres it vertically.
            canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 4, mTextPaint);
        }
    }

    // 刷新进度
    public void setProgress(int progress) {
        // mProgressStr is left unchanged, so the label keeps showing the last string given to
        // setProgressStr.
        this.mProgress = progress;
        postInvalidate();
    }

    public void setProgressStr(String progressStr) {
        // The string must parse as a double. Adding 0.5 before rounding raises the value, so
        // "12.3" becomes 12.8 and then 13. A positive value of any size makes the arc draw.
        mProgress = (int) Math.round(Double.parseDouble(progressStr) + 0.5);
        this.mProgressStr = progressStr;
        postInvalidate();
    }
}
