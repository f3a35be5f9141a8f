/*
 * Shows the activity's date options in a popup list and highlights the entry whose index equals
 * activity.mDateListIndex. The list and the selected index both live on the activity and are read
 * again each time a row is bound. Tapping a different entry passes its position to
 * activity.changeDate, sets isClickOther, reloads through loadDataAndReset and redraws the list.
 * Any tap then closes the popup.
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
import com.erp.aiqin.aiqin.R

/**
 * 日期筛选弹出框
 */
class DateListPopupWindow(private val activity: DataMainSaleInfoListActivity,
                          context: Context,
                          layoutRes: Int,
                          listener: PopupWindow.OnDismissListener) : VelveVoPopupWindow(context, layoutRes, dismissListener = listener) {

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {

        // The recycler id comes from the com.erp.qiyu.saas.R class, while the row layout and text
        // ids come from this package's R.
        val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
        // The adapter is handed activity.mDateList itself with no image loader, so its rows show
        // whatever that list holds.
        val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, activity.mDateList) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.setText(R.id.text, t)

                // Both branches set a color because rows are recycled, and a reused view would
                // otherwise keep the previous row's highlight.
                if (activity.mDateListIndex == position) {
                    //选中状态
                    holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                } else {
                    //非选中状态
                    holder?.setTextColorRes(R.id.text, R.color.label_text)
                }

                holder?.setItemOnClickListener(View.OnClickListener {
                    // Tapping the entry that is already selected skips the reload and only closes
                    // the popup.
                    if (activity.mDateListIndex != position) {

                        activity.changeDate(position)
                        activity.isClickOther = true
                        //刷新
                        activity.loadDataAndReset()

                        // Rebinds every row so the highlight follows whatever mDateListIndex holds
                        // after changeDate.
                        notifyDataSetChanged()
                    }
                    popupWindow.dismiss()
                })
            }

        }
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
        recycler.adapter = adapter

    }
}
