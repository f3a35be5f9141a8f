/*
 * A row view for one nested category. It inflates its own layout into itself, shows the category's
 * name, and shows an arrow only when the category has a non-empty display list. Tapping the row
 * either returns the category to the selecting activity or opens a wheel dialog over that list.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.ProCategoryBean
import com.erp.aiqin.aiqin.R

/**
 * 自定义商品分类子目录控件
 */
class SelfCategoryChildView(activity: SelfCategorySelecytActivity?, proCategoryBean: ProCategoryBean, childCategory: ProCategoryBean) : LinearLayout(activity) {
    var proCategoryBean: ProCategoryBean
    var childCategory: ProCategoryBean
    lateinit var layout_child: ConstraintLayout
    lateinit var name: TextView
    lateinit var imageView: ImageView

    init {
        this.proCategoryBean = proCategoryBean
        this.childCategory = childCategory
        LayoutInflater.from(activity).inflate(R.layout.layout_self_category_children, this)
        layout_child = findViewById(R.id.layout_child)
        name = findViewById(R.id.category_name)
        imageView = findViewById(R.id.imageView)
        name.text = this.proCategoryBean.name

        // INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned whether or not
        // a row has deeper levels.
        if (this.proCategoryBean.categoryDisplayList != null && this.proCategoryBean.categoryDisplayList.size > 0) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.INVISIBLE
        }
        // The list is read again at tap time rather than taken from the check above. The handler
        // dereferences activity, so a row built with a null activity fails on tap.
        layout_child.setOnClickListener {
            // 没有子分类，关闭列表页面
            if (this.proCategoryBean.categoryDisplayList == null || this.proCategoryBean.categoryDisplayList.size <= 0) {
                activity!!.finishCallback(this.proCategoryBean)
            } else {
                activity!!.showWheelDialog(this.proCategoryBean.categoryDisplayList)
            }
        }
    }
}
