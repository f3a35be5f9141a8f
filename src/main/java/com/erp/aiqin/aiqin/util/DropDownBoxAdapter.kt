/*
 * Binds each string of the drop-down list to one text row, with the text sized in sp from the
 * owning popup's contentSize. Tapping a row dismisses the popup first and then passes the row's
 * string to the popup's click function.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * 下拉框 列表适配器
 * */
class DropDownBoxAdapter(
        val popup: DropDownBoxPopup,
        context: Context, layoutId: Int,
        mloader: ImageLoader?,
        dataList: MutableList<String>)
    : CommonAdapter<String>(context, layoutId, mloader, dataList) {

    override fun convert(helper: ViewHolder?, item: String?, position: Int) {
        helper!!.setText(R.id.item_text, item!!)
        val view = helper.getView(R.id.item_text) as TextView
        // contentSize is a String, so it must parse as a number; for example "14" gives 14 sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, popup.contentSize.toFloat())

        helper.setItemOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popup.popupWindow.dismiss()
                popup.click(item)
            }
        })
    }
}
