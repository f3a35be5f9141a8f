package com.velvevo.application.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Overlay of the scanner: masks everything outside a centred frame, draws the frame's border and
 * corner marks, and moves a scan line down the frame over and over.
 */
public class ViewfinderView extends View {
    /** Colour of the corner marks; read when a view is created. */
    public static int INNER_CORNER_COLOR = Color.parseColor("#1EB9FF");
    /** Drawable resource of the moving scan line, 0 for a plain line in INNER_CORNER_COLOR. */
    public static int SCAN_LIGHT = 0;

    private static final long ANIMATION_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerColor;
    private final Drawable scanLight;
    private int maskColor = 0x60000000;
    private int frameColor = Color.WHITE;
    private int frameWidth;
    private int frameHeight;
    private int scanLineTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerColor = INNER_CORNER_COLOR;
        scanLight = SCAN_LIGHT != 0 ? ContextCompat.getDrawable(context, SCAN_LIGHT) : null;
        frameWidth = frameHeight = (int) dp(240);
    }

    /**
     * maskColor covers the area outside the frame; frameColor draws its border; the frame is
     * frameWidth x frameHeight pixels (values of 0 or less keep the current size).
     */
    public void setOptions(int maskColor, int frameColor, int frameWidth, int frameHeight) {
        this.maskColor = maskColor;
        this.frameColor = frameColor;
        if (frameWidth > 0) this.frameWidth = frameWidth;
        if (frameHeight > 0) this.frameHeight = frameHeight;
        invalidate();
    }

    /** The frame in this view's coordinates. */
    public Rect getFrameRect() {
        int w = Math.min(frameWidth, getWidth());
        int h = Math.min(frameHeight, getHeight());
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);

        // Corner marks: two short thick bars at each corner, inside the frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cornerColor);
        int thick = (int) dp(4);
        int length = (int) dp(18);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // Scan line, moving down by 2% of the frame height a frame and starting over at the top.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - thick) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += Math.max(frame.height() / 50, 1);
        }
        int lineHeight = (int) dp(2);
        if (scanLight != null) {
            scanLight.setBounds(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + lineHeight * 3);
            scanLight.draw(canvas);
        } else {
            canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + lineHeight, paint);
        }
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
