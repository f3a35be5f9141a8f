/*
 * Lays out ISelectView children in a grid of equal-width cells. Unless the show-all flag is set,
 * only the first columnCount × mDefaultRow of them are attached until showAllChildView runs.
 * addSelectView records every selectable child in mAllChildList and attaches only the default
 * portion; showAllChildView and showDefaultChildView then attach the rest or fall back to that
 * portion. The getSelected… methods scan mAllChildList, rebuild mSelectedChildList with the
 * selected indices and return the children's getAny values, which restoreSelected later uses to
 * reapply the selection. addCommonView and asynchronousAddCommonView attach plain views sized from
 * a width without tracking them.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import com.velvevo.pub.util.dip2px
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.select.ISelectView
import org.json.JSONArray

/**
 * 自定义gridLayout，默认排项多少
 */
class VelveVoGridLayout : GridLayout {
    /**
     * Number of rows shown while collapsed; getDefaultSize multiplies it by columnCount.
     */
    var mDefaultRow = 1//默认行数
    /**
     * 默认的项间隔
     */
    var mDefaultSpace = dip2px(8f)
    private var mChildHeight = dip2px(40f)
    /**
     * Cell width in pixels, computed by the first add call and reused for every later child, so
     * later width or column changes do not resize cells.
     */
    private var mChildWidth = 0
    /**
     * Every selectable child in insertion order, whether currently attached or not.
     */
    private val mAllChildList = ArrayList<ISelectView>()
    /**
     * The children attached in the collapsed state, reattached by showDefaultChildView.
     */
    private val mDefaultChildList = ArrayList<ISelectView>()
    /**
     * Indices into mAllChildList recorded by the last getSelected… call.
     */
    private val mSelectedChildList = ArrayList<Int>()
    /**
     * When true, every child is attached at once, getDefaultSize returns 0 and both show methods
     * return immediately.
     */
    private var mAllShow = false
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Attributes are read by position in the VelveVoGridLayout styleable array: 0 show-all flag,
        // 1 child height, 2 row count, 3 spacing. Reordering the declared attributes changes which
        // value each index returns.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.VelveVoGridLayout, defStyle, 0)
        mDefaultRow = a.getInt(2, mDefaultRow)
        mDefaultSpace = a.getDimensionPixelSize(3, mDefaultSpace)
        mChildHeight = a.getDimensionPixelSize(1, mChildHeight)
        mAllShow = a.getBoolean(0, mAllShow)
        a.recycle()
    }

    fun setDefalutSpace(margin: Float) {
        this.mDefaultSpace = dip2px(margin)
    }

    fun addSelectView(child: View) {
        if (child !is ISelectView) {
            return
        }
        // Posted so that width has been measured when the cell width is computed.
        post {
            if (mChildWidth == 0) {
                // The width minus the gaps between columns, split evenly: width 1000, space 8 and
                // 4 columns give (1000 - 24) / 4 = 244.
                mChildWidth = (width - mDefaultSpace * (columnCount - 1)) / columnCount
            }
            val params = GridLayout.LayoutParams()
            params.width = mChildWidth
            params.height = mChildHeight
            // Margins follow the slot the child takes in mAllChildList: any cell outside the first
            // column gets a left gap, and any cell below the first row gets a top gap.
            if (mAllChildList.size % columnCount != 0) {
                params.leftMargin = mDefaultSpace
            }
            if (mAllChildList.size >= columnCount) {
                params.topMargin = mDefaultSpace
            }
            child.layoutParams = params
            mAllChildList.add(child)
            // With 3 columns and 1 row, the first 3 children are attached and kept as defaults;
            // the fourth is only recorded until showAllChildView.
            if (mAllChildList.size <= getDefaultSize() || mAllShow) {
                mDefaultChildList.add(child)
                super.addView(child)
            }

        }
    }

    /**
     * 队列添加view
     * @param child view
     * @param parentWidth parentView width，默认使用parent的width
     * @param factor view高度宽度的百分比，默认使用view的高度
     * @param defaultColumnCount 列数，默认使用columnCount
     */
    fun addCommonView(child: View, parentWidth: Int = 0, factor: Float = 0f, defaultColumnCount: Int = 0) {
        // A zero width means this layout's own width, read in a posted block after layout; an
        // explicit width adds the view at once.
        if (parentWidth == 0) {
            post {
                addChildView(child, width, factor, defaultColumnCount)
            }
        } else {
            addChildView(child, parentWidth, factor, defaultColumnCount)
        }
    }

    /**
     * 异步添加view
     * @param child view
     * @param parentWidth parentView width
     * @param factor view高度宽度的百分比，默认使用view的高度
     */
    fun asynchronousAddCommonView(child: View, parentWidth: Int, factor: Float = 0f
    ) {
        post {
            addChildView(child, parentWidth, factor)
        }
    }

    private fun addChildView(child: View, parentWidth: Int, factor: Float, defaultColumnCount: Int = 0) {
        if (mChildWidth == 0) {
            // defaultColumnCount changes only this width arithmetic; the margins below still use
            // columnCount.
            mChildWidth = if (defaultColumnCount == 0) {
                (parentWidth - mDefaultSpace * (columnCount - 1)) / columnCount
            } else {
                (parentWidth - mDefaultSpace * (defaultColumnCount - 1)) / defaultColumnCount
            }
        }
        val params = GridLayout.LayoutParams()
        params.width = mChildWidth
        // With a factor of 0 the content decides the height; otherwise the height is a fraction of
        // the cell width, e.g. 244 × 0.5 = 122.
        if (factor == 0f) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            params.height = (mChildWidth * factor).toInt()
        }
        // The slot comes from childCount, the number of attached views, not from mAllChildList.
        if (childCount % columnCount != 0) {
            params.leftMargin = mDefaultSpace
        }
        if (childCount >= columnCount) {
            params.topMargin = mDefaultSpace
        }
        child.layoutParams = params

        super.addView(child)
    }

    fun showAllChildView() {
        if (mAllShow) return
        // Attaches the children past the default count, in order, after the defaults already
        // shown.
        if (mAllChildList.size > getDefaultSize()) {
            for (i in getDefaultSize() until mAllChildList.size) {
                super.addView(mAllChildList[i] as View)
            }
        }

    }

    fun showDefaultChildView() {
        if (mAllShow) return
        // Detaches every view, including ones added through addCommonView, then reattaches only
        // the defaults.
        super.removeAllViews()
        mDefaultChildList.forEach {
            super.addView(it as View)
        }
    }

    fun getDefaultSize(): Int {
        return if (mAllShow) {
            0
        } else {
            columnCount * mDefaultRow
        }
    }

    /**
     * Drops the tracked children and selection indices as well as the attached views.
     */
    fun clear() {
        mAllChildList.clear()
        mDefaultChildList.clear()
        mSelectedChildList.clear()
        super.removeAllViews()
    }

    /**
     * 清空selectedList
     */
    fun clearSelectedChildList() {
        // Deselects only the indices from the last getSelected… call, not children selected since.
        for (index in mSelectedChildList) {
            mAllChildList[index].setSelect(false)
        }
        mSelectedChildList.clear()
    }

    /**
     * 重置控件，恢复到初始状态
     */
    fun reset() {
        // Leaves mSelectedChildList intact, so restoreSelected can still bring the recorded
        // selection back.
        mAllChildList.forEach {
            if (it.isSelect()) {
                it.setSelect(false)
            }
        }
    }

    /**
     * 恢复已选择项，使用之前需要调用show all方法显示所有隐藏的项
     */
    fun restoreSelected() {
        // Clears every tracked child, then selects those whose index was recorded by the last
        // getSelected… call.
        val size = mAllChildList.size
        for (i in 0 until size) {
            mAllChildList[i].setSelect(false)
            if (mSelectedChildList.contains(i)) {
                mAllChildList[i].setSelect(true)
            }
        }
    }

    /**
     * @return 选中项以逗号分隔的字符串
     */
    fun getSelectedAny(): String {
        val sb = StringBuilder()
        // Rebuilds the indices from the current state: if children 0 and 2 are selected with
        // values "a" and "c", the result is "a,c" and the indices are [0, 2].
        mSelectedChildList.clear()
        val size = mAllChildList.size
        for (i in 0 until size) {
            val child = mAllChildList[i]
            if (child.isSelect()) {
                mSelectedChildList.add(i)
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                // getAny must return a String here, or the cast throws.
                sb.append(child.getAny() as String)
            }
        }
        return sb.toString()
    }

    fun getSelectedArray(): String {
        val jsonArray = JSONArray()
        mSelectedChildList.clear()
        val size = mAllChildList.size
        for (i in 0 until size) {
            val child = mAllChildList[i]
            if (child.isSelect()) {
                mSelectedChildList.add(i)
                // The same scan, but each value goes into a JSON array, e.g. ["a","c"].
                jsonArray.put(child.getAny() as String)
            }
        }
        return jsonArray.toString()
    }


    fun getSignleSelectedId(): String {
        // Keeps the value of the last selected child in list order; it stays as initialised when
        // nothing is selected.
        var typeId = ""
        mSelectedChildList.clear()
        val size = mAllChildList.size
        for (i in 0 until size) {
            val child = mAllChildList[i]
            if (child.isSelect()) {
                mSelectedChildList.add(i)
                typeId = child.getAny() as String
            }
        }
        return typeId
    }

    /**
     * Sets every tracked child, attached or hidden, without touching mSelectedChildList.
     */
    fun setIsAllSelect(isSelect: Boolean) {
        for (i in 0 until mAllChildList.size) {
            val child = mAllChildList[i]
            child.setSelect(isSelect)
        }
    }

    fun removeViewAtIndex(i: Int) {
        // A failed removal is only printed. The view also stays in mAllChildList.
        try {
            removeViewAt(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeChileView(view: View) {
        try {
            removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
