/*
 * Gives an inflated TextView a WaterMarkBg background built from a stored preference string.
 * Styled attributes override the defaults for angle, text size and colors. The text is read once
 * in the constructor, so later preference changes show only when the view is rebuilt.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.R

class WaterMarkView : FrameLayout {
    //水印的内容
    private var content = ""

    //变换的角度
    private var degress = -30
    private var fontSize = dip2px(15f).toInt()
    private var canvasColor = Color.parseColor("#00FFFFFF")
    private var textColor = Color.parseColor("#25BBBBBB")

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_water_mark_view, this)
        // Context must be non-null here despite the nullable parameter type.
        val array = context!!.theme.obtainStyledAttributes(attrs, R.styleable.WaterMarkView, defStyleAttr, 0)
        degress = array.getInt(R.styleable.WaterMarkView_degress, degress)
        fontSize = array.getDimensionPixelSize(R.styleable.WaterMarkView_fontSize, fontSize)
        canvasColor = array.getColor(R.styleable.WaterMarkView_canvasColor, canvasColor)
        textColor = array.getColor(R.styleable.WaterMarkView_textColor, textColor)
        // The TypedArray must not be used after recycle, so all values are read first.
        array.recycle()
        val labels = ArrayList<String>()
        val content = getSharedPreString("imid", "")
        // An empty or missing value becomes a single space, so WaterMarkBg still gets one label to
        // measure.
        labels.add(if (content.isNullOrEmpty()) " " else content)
        // Uses the six-argument constructor, so all four styled values reach the drawable.
        findViewById<TextView>(R.id.water_mark_tv).setBackgroundDrawable(WaterMarkBg(context, labels, degress, fontSize, canvasColor, textColor))
    }

}
