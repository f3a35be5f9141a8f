/*
 * A row for one fourth-level category inside a third-level row. It shows the category's name and a
 * check state bound to proCategoryBean.isSelect. Toggling the check writes the bean, recomputes
 * the selection of the enclosing childCategory, runs selectCallBack and then calls
 * notifyDataSetChanged on the activity.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.ProCategoryBean
import com.erp.aiqin.aiqin.R

@SuppressLint("ViewConstructor")
class CategoryChildView(context: CategorySelectActivity?, var proCategoryBean: ProCategoryBean, var childCategory: ProCategoryBean, selectCallBack: () -> Unit = {}) : LinearLayout(context) {
    var name: TextView
    val imageState:VelveVoImageState
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_category_children, this)
        name = findViewById(R.id.category_name)
        name.text = proCategoryBean.name
        imageState = findViewById(R.id.child_select)
        imageState.setCheck(proCategoryBean.isSelect)
        imageState.setListener(object:VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(check: Boolean) {
                proCategoryBean.isSelect = check
                // childCategory counts as selected only when no child is left unselected. With
                // three children and one unchecked, count is 1 and it becomes false; an empty list
                // leaves count at 0 and marks it selected.
                var count = 0
                childCategory.childCategoryList.forEach {
                    if(!it.isSelect){
                        count++
                    }
                }
                childCategory.isSelect = count==0
                // The callback runs after childCategory.isSelect is updated, so the upward recount
                // it performs sees the new value.
                selectCallBack()
                context!!.notifyDataSetChanged()
            }

        })
    }
}
