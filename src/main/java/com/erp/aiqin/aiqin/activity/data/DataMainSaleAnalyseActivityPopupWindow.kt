/*
 * Shows a popup list of the activity's date options and lets the user pick one. Rows come from
 * activity.mDateList. The row whose position equals activity.mDateListIndex is drawn in the
 * primary colour, and the rest in the label colour. Tapping a different row changes the activity's
 * date, reloads its data and redraws the list, and any tap closes the popup.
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

class DataMainSaleAnalyseActivityPopupWindow(
    val activity: DataMainSaleAnalyseActivity,
    context: Context,
    layout: Int,
    listener: PopupWindow.OnDismissListener
) : VelveVoPopupWindow(context, layout, dismissListener = listener) {


    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        // The recycler is looked up in the layout passed to the constructor, so that layout must
        // contain R.id.recycler.
        val popupRecycler = view.findViewById<RecyclerView>(R.id.recycler)
        val adapter = object : CommonAdapter<String>(
            context,
            com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text,
            null,
            activity.mDateList
        ) {
            override fun convert(holder: ViewHolder?, data: String?, position: Int) {


                holder?.setText(com.erp.aiqin.aiqin.R.id.text, data)

                // The highlight is decided on every bind, so recycled rows never keep a stale
                // colour.
                if (activity.mDateListIndex == position) {
                    holder?.setTextColorRes(com.erp.aiqin.aiqin.R.id.text, com.erp.aiqin.aiqin.R.color.colorPrimary)
                } else {
                    holder?.setTextColorRes(com.erp.aiqin.aiqin.R.id.text, com.erp.aiqin.aiqin.R.color.label_text)
                }

                holder?.setItemOnClickListener(View.OnClickListener {
                    // Tapping the row that is already selected skips the reload and only dismisses
                    // the popup.
                    if (activity.mDateListIndex != position) {
                        activity.changeDate(position)
                        activity.loadDataAndReset()

                        // Rebinding all rows recolours them against the current
                        // activity.mDateListIndex.
                        notifyDataSetChanged()
                    }
                    popupWindow.dismiss()
                })
            }
        }
        // A vertical list that uses the activity as its context.
        popupRecycler.layoutManager = LinearLayoutManager(activity)
        // Adds a divider decoration, with 32f passed as both of its arguments.
        popupRecycler.addItemDecoration(
            LineLinearLayoutDecoration(
                32f, 32f
            )
        )
        popupRecycler.adapter = adapter
    }
}
