/*
 * A vertical letter index bar: it draws one row per entry of data and maps touches to a row,
 * notifying onChangeLetterListener when the row changes. When the sliding background is a
 * BitmapDrawable, the bar becomes wider and taller to make room for it. While a finger is down,
 * that bitmap is drawn as a bubble on the left, holding the selected letter in large text. Sizes
 * and paints are fixed in the constructor, and onMeasure, onDraw and dispatchTouchEvent all read
 * the same row layout. selectedLetter moves the highlight without calling the listener.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R

/**
 * 字母索引条
 */
class LetterSideBar : View {
    /**
     * data : 展示数据列表
     */
    var data: Array<String> = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
        set(value) {
            field = value
            // Changing the letters changes the measured height (row height times count), so a new
            // layout pass is requested, not just a redraw.
            requestLayout()
        }

    /**
     * onChangeLetterListener : 滑动监听
     */
    var onChangeLetterListener: OnChangeLetterListener? = null

    /**
     * mSelected : 已选择位置
     */
    private var mSelected = -1

    /**
     * mDefaultTextColor : 未选择字母文本颜色
     */
    private var mDefaultTextColor = Color.parseColor("#666666")

    /**
     * mSelectedTextColor : 已选择字母文本颜色
     */
    private var mSelectedTextColor = Color.parseColor("#ff671b")

    /**
     * mTextSize : 未选择和已选择字大小
     */
    private var mTextSize = 30

    /**
     * mIsShowSlidingText : 显示滑动文本
     */
    private var mIsShowSlidingText = false

    /**
     * mSlidingTextColor : 滑动颜色
     */
    private var mSlidingTextColor = Color.parseColor("#ffffff")

    /**
     * mSlidingTextSize : 滑动文本大小
     */
    private var mSlidingTextSize = 60

    /**
     * mDefaultTextPaint : 未选择字画笔
     */
    private val mDefaultTextPaint = Paint()

    /**
     * mSelectedTextPaint : 已选择字画笔
     */
    private val mSelectedTextPaint = Paint()

    /**
     * mSlidingTextPaint : 滑动文本画笔
     */
    private val mSlidingTextPaint = Paint()

    /**
     * mSlidingTextBackground : 滑动字母背景图
     */
    private var mSlidingTextBackground: Drawable? = null

    /**
     * mTextWidth : 文本宽度
     */
    private var mTextWidth = 0F

    /**
     * mTextHeight : 文本高度
     */
    private var mTextHeight = 0F

    /**
     * mSlidingTextHeight : 滑动文本高度
     */
    private var mSlidingTextHeight = 0F

    /**
     * mSlidingTextBitmap : 滑动文本背景图
     */
    private var mSlidingTextBitmap: Bitmap? = null

    /**
     * mDrawableWidth : 滑动文本背景宽
     */
    private var mDrawableWidth = 0

    /**
     * mDrawableHeight : 滑动文本背景高
     */
    private var mDrawableHeight = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        // Attributes are read by their position in the LetterSideBar styleable, so reordering that
        // declaration changes which value lands in which field. Each attribute falls back to the
        // field's initial value.
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.LetterSideBar, defStyleAttr, 0)
        mDefaultTextColor = typedArray.getColor(0, mDefaultTextColor)
        mSelectedTextColor = typedArray.getColor(2, mSelectedTextColor)
        mTextSize = typedArray.getDimensionPixelSize(1, mTextSize)
        mSlidingTextBackground = typedArray.getDrawable(3)
        mSlidingTextColor = typedArray.getColor(4, mSlidingTextColor)
        mSlidingTextSize = typedArray.getDimensionPixelSize(5, mSlidingTextSize)
        typedArray.recycle()

        mDefaultTextPaint.color = mDefaultTextColor
        mDefaultTextPaint.textSize = mTextSize.toFloat()
        mDefaultTextPaint.isAntiAlias = true

        mSelectedTextPaint.color = mSelectedTextColor
        mSelectedTextPaint.textSize = mTextSize.toFloat()
        mSelectedTextPaint.isAntiAlias = true

        // The width of "W" is used as the letter width, and onMeasure makes the letter column
        // twice this wide.
        mTextWidth = mDefaultTextPaint.measureText("W")
        val fontMetrics = mDefaultTextPaint.fontMetrics
        // One row is as tall as the font's ascent-to-descent span at the normal text size.
        mTextHeight = fontMetrics.descent - fontMetrics.ascent

        mSlidingTextPaint.color = mSlidingTextColor
        mSlidingTextPaint.textSize = mSlidingTextSize.toFloat()
        mSelectedTextPaint.typeface = Typeface.DEFAULT_BOLD
        mSlidingTextPaint.isAntiAlias = true
        val slidingTextSize = mSlidingTextPaint.fontMetrics
        mSlidingTextHeight = slidingTextSize.descent - slidingTextSize.ascent

        val slidingTextBackground = mSlidingTextBackground
        // Only a BitmapDrawable yields a bitmap. Any other drawable type leaves mSlidingTextBitmap
        // null, so the bar is measured and drawn without the bubble strip.
        if (null != slidingTextBackground && (slidingTextBackground is BitmapDrawable)) {
            mSlidingTextBitmap = slidingTextBackground.bitmap
            mSlidingTextBitmap?.width?.let {
                mDrawableWidth = it
            }
            mSlidingTextBitmap?.height?.let {
                mDrawableHeight = it
            }
        }
    }

    /**
     * Ignores the parent's measure specs and asks for its content size. For example, 26 letters
     * with 40px rows give 1040px of height; when a bubble bitmap exists, its width and height are
     * added on top.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = mTextWidth * 2
        var height = mTextHeight * data.size
        if (null != mSlidingTextBitmap) {
            LogUtil_d("LetterSideBar-onMeasure", "drawableWidth=$mDrawableWidth drawableHeight=$mDrawableHeight")
            width += mDrawableWidth
            height += mDrawableHeight
        }
        LogUtil_d("LetterSideBar-onMeasure", "width=$width height=$height")
        setMeasuredDimension(width.toInt(), height.toInt())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (data.isNotEmpty()) {
            // Row height is integer-divided from the actual height: 520px for 26 letters gives
            // 20px rows. With a bubble bitmap, its height is reserved first, half above the first
            // row and half below the last.
            val textHeight = if (null == mSlidingTextBitmap) {
                height / data.size
            } else {
                (height - mDrawableHeight) / data.size
            }
            LogUtil_d("LetterSideBar-onDraw", "width=$width height=$height textHeight=$textHeight")
            data.forEachIndexed { index, letter ->
                var baseline = (textHeight * index + textHeight).toFloat()
                if (null != mSlidingTextBitmap) {
                    baseline += mDrawableHeight / 2
                }
                val length = mDefaultTextPaint.measureText(letter)
                // Each letter is centred horizontally, either in the whole width or, with a
                // bubble, in the part to the right of the bubble strip.
                val start = if (null == mSlidingTextBitmap) {
                    (width - length) / 2
                } else {
                    mDrawableWidth + (width - mDrawableWidth - length) / 2
                }
                canvas?.drawText(letter, start, baseline, if (mSelected == index) {
                    mSelectedTextPaint
                } else {
                    mDefaultTextPaint
                })
                // The bubble shows only for the selected letter, only while a finger is down, and
                // only when a bitmap exists.
                if (mSelected == index && null != mSlidingTextBitmap && mIsShowSlidingText) {
                    val slidingLength = mSlidingTextPaint.measureText(letter)
                    // Since baseline includes the half-bubble offset, this reduces to
                    // textHeight*index + textHeight/2, so the bubble's top lines up with the
                    // middle of the letter's row, drawn at the left edge.
                    val slidingBaseline = baseline - mDrawableHeight / 2 - textHeight / 2
                    canvas?.drawBitmap(mSlidingTextBitmap!!, 0f, slidingBaseline, mSlidingTextPaint)
                    canvas?.drawText(letter, (mDrawableWidth - slidingLength) / 3f, slidingBaseline + mDrawableHeight / 2 + mSlidingTextHeight / 3f, mSlidingTextPaint)
                }
            }
        }
    }

    /**
     * Touches are handled here rather than in onTouchEvent. Returning true consumes the gesture,
     * so move events keep arriving.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Touches over the left bubble strip are refused, so they go to views beneath.
            if (null != mSlidingTextBitmap && it.x <= mDrawableWidth) return false
            val action = it.action
            val y = it.y
            var oldSelected = mSelected
            // Maps y over the full view height. For example, y=130 on a 520px bar with 26 letters
            // gives 6.5, truncated to 6, which is "G"; rows outside 0 until size are ignored
            // below.
            var newSelected = (y / height * data.size).toInt()
            when (action) {
                // Lifting the finger only hides the bubble; the selected letter stays highlighted.
                MotionEvent.ACTION_UP -> {
                    mIsShowSlidingText = false
                    invalidate()
                }
                else -> {
                    mIsShowSlidingText = true
                    // The listener fires only when the row changes, so moving within one letter
                    // sends no repeat calls.
                    if (oldSelected != newSelected && newSelected in 0 until data.size) {
                        onChangeLetterListener?.let { toWhere ->
                            toWhere.onChange(data[newSelected])
                        }
                        mSelected = newSelected
                        invalidate()
                    }
                }
            }
        }
        return true
    }

    /**
     * Highlights the first entry equal to letter without notifying the listener. An unknown letter
     * leaves the selection as it is.
     */
    fun selectedLetter(letter: String) {
        data.forEachIndexed { index, s ->
            if (s == letter) {
                if (mSelected != index) {
                    mSelected = index
                    invalidate()
                }
                return
            }
        }
    }

    interface OnChangeLetterListener {
        fun onChange(letter: String)
    }
}
