/*
 * Shows the activity's preset date ranges in a popup list and applies the one the user taps. The
 * popup keeps no selection state of its own: rows are drawn from activity.mDateList and
 * highlighted by comparing with activity.mDateListIndex. Tapping a row that is not the current one
 * tells the activity the new position, asks it to reload, then redraws the rows so the highlight
 * moves. Any tap closes the popup.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.qiyu.saas.R

// 自定义弹窗展示
class DataMainStoreKindSaleActivityPopupWindow(val activity: DataMainStoreKindSaleActivity,
                                               context: Context, layoutResID: Int, listener: PopupWindow.OnDismissListener?) :
        VelveVoPopupWindow(context, layoutResID, dismissListener = listener) {
    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        // The adapter is handed activity.mDateList itself, so the rows show whatever that list
        // holds when they are bound.
        val adapter = object : CommonAdapter<String>(context,
                com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text, null,
                activity.mDateList) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.setText(com.erp.aiqin.aiqin.R.id.text, t)
                // Recycled holders keep their old color, so both branches must set one. For
                // example, with mDateListIndex 3 only the fourth row gets colorPrimary and every
                // other row is reset to label_text.
                if (activity.mDateListIndex == position) {
                    holder?.setTextColorRes(com.erp.aiqin.aiqin.R.id.text, com.erp.aiqin.aiqin.R.color.colorPrimary)
                } else {
                    holder?.setTextColorRes(com.erp.aiqin.aiqin.R.id.text, com.erp.aiqin.aiqin.R.color.label_text)
                }
                holder?.setItemOnClickListener(View.OnClickListener {
                    // 选中改变才会加载数据
                    if (activity.mDateListIndex != position) {
                        // changeDate runs before loadDataAndReset and notifyDataSetChanged, so the
                        // reload and the redraw both happen after the activity has the new
                        // position.
                        activity.changeDate(position)
                        activity.loadDataAndReset()
                        notifyDataSetChanged()
                    }
                    // Dismissal is outside the check, so tapping the already selected row just
                    // closes the popup without reloading.
                    popupWindow.dismiss()
                })
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
        recyclerView.adapter = adapter
    }

}
