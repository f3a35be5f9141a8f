/*
 * Builds one tappable row for a category bean: it inflates its layout into itself, shows the
 * bean's name, and reports taps through the supplied callback with a flag telling which part was
 * tapped.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.ProCategoryBean
import com.erp.aiqin.aiqin.R

class DepartmentChildView(context: DepartmentSelectActivity,
                         var proCategoryBean: ProCategoryBean,
                         var childCategory: ProCategoryBean,
                         selectCallBack: ( (mProCategoryBean: ProCategoryBean, fixedFlag: Boolean) -> Unit)
                        ) : LinearLayout(context) {
    var name: TextView
    var layout: ConstraintLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_department_children, this)
        name = findViewById(R.id.category_name)
        val categoryAll: TextView = findViewById(R.id.category_all)
        layout = findViewById(R.id.constrain_layout)
        name.text = proCategoryBean.name
        // A tap on the row body reports the bean with false, and the caller decides what that
        // means.
        layout.setOnClickListener {
            selectCallBack.invoke(this.proCategoryBean,false)
        }
        // The 'all' label reports the same bean with true.
        categoryAll.setOnClickListener {
            selectCallBack.invoke(this.proCategoryBean,true)
        }
    }
}
