/*
 * Fills its bounds with a background color and tiles the labels as rotated text. draw rotates the
 * whole canvas by degress. It then fills rows from a tenth of the height downward, and columns
 * from negative width, so the tilted rows still reach the corners. Each tile stacks every label
 * 50px apart, and alternate rows shift by one text width.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable

class WaterMarkBg : Drawable {
    /**
     * Reused across draws. Color, anti-aliasing and text size are set again at the start of each
     * draw.
     */
    private val paint: Paint = Paint()
    //变换的角度
    private var degress = -30
    private var canvasColor = Color.parseColor("#40FFFFFF")
    private var textColor = Color.parseColor("#50BBBBBB")
    private var context: Context? = null

    //水印的内容
    private var labels: List<String>? = null
    private var fontSize = 0

    constructor(mContext: Context, labels: List<String>) {
        this.labels = labels
        this.context = mContext
    }

    constructor(mContext: Context, labels: List<String>, degress: Int, fontSize: Int) {
        this.labels = labels
        this.context = mContext
        this.degress = degress
        this.fontSize = fontSize
    }

    constructor(mContext: Context, labels: List<String>, degress: Int, fontSize: Int, canvasColor: Int, tvColor: Int) {
        this.labels = labels
        this.context = mContext
        this.degress = degress
        this.fontSize = fontSize
        this.canvasColor = canvasColor
        textColor = tvColor
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Right and bottom serve as width and height, so the layout assumes bounds start at the
        // origin.
        val canvasWidth = bounds.right
        val canvasHeight = bounds.bottom
        canvas.drawColor(canvasColor) //绘制底色
        paint.color = textColor //设置水印颜色
        paint.isAntiAlias = true //设置抗锯齿
        //在画笔中设置字体大小，单位是px
        paint.textSize = if (fontSize == 0) sp2px(context!!, fontSize.toFloat()).toFloat() else fontSize.toFloat() //sp转化为px
        //旋转角度
        canvas.save() //保存没有旋转的坐标系
        canvas.rotate(degress.toFloat()) //旋转整个坐标系
        // Tile spacing uses only the first label's width, so labels must hold at least one entry.
        val r = paint.measureText(labels!![0]).toDouble() //获取文字占用的像素大小
        var fillCount = 0 //已绘制的行数
        var x = -canvasWidth.toFloat()
        // Rows step by height/10 plus 80px. Example: height 1000 puts rows at y=100, 280, 460,
        // 640, 820, 1000.
        var y = canvasHeight / 10
        val mYHeight = y //第一行绘制文字的高度
        //绘画文字时，因为整个坐标系都进行了旋转，那么绘画的Y轴高度是一行的高度，然后X轴则因为倾斜，这样看起来绘画每行的X轴要由负的宽度开始。
        while (y <= canvasHeight) {
            val size = r.toFloat() //文字所占的宽度
            // Columns step by two text widths. Example: width 720 and text 150 wide draw at
            // x=-720, -420, -120, 180, 480.
            while (x < canvasWidth) {
                var mTextHeight = 0
                for (label in labels!!) {
                    canvas.drawText(label, x, (y + mTextHeight).toFloat(), paint)
                    mTextHeight += 50
                }
                x += size * 2
            }
            y += mYHeight + 80
            // After row 1 the start becomes -720+150=-570. After row 2 it returns to -720.
            fillCount++
            //奇数行的起点向右错开一个文字宽度
            x = -canvasWidth + (fillCount % 2) * size
        }
        // Undoes the rotation, so later drawing on this canvas is not tilted.
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return 0
    }

    companion object {
        fun sp2px(context: Context, spValue: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            // Adding 0.5 before truncating rounds to nearest. Example: 15sp at scaledDensity 2.0
            // gives 30.5, which becomes 30.
            return (spValue * fontScale + 0.5f).toInt()
        }
    }
}
