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
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * 时间选择器弹出层
 */
class DateListPopupWindow(private val activity: DataMainStoreVisitorAnalyseActivity, context: Context, layoutId: Int, listener: PopupWindow.OnDismissListener)
    : VelveVoPopupWindow(context, layoutId, listener = listener) {

    override fun initView(contentView: View) {
        val recycler = contentView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
        val adapter = DateListAdapter(this, context, R.layout.popup_window_recycler_item_text, null, activity.mDateList)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
        recycler.adapter = adapter
    }

    /**
     * 时间列表adapter
     */
    private class DateListAdapter(private val popup: DateListPopupWindow, context: Context, layoutId: Int, loader: ImageLoader?, sList: MutableList<String>)
        : CommonAdapter<String>(context, layoutId, loader, sList) {

        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            holder?.setText(R.id.text, t)
            // Both branches set a colour because rows are reused and rebound, so a recycled view
            // would otherwise keep a stale highlight.
            if (popup.activity.mDateListIndex == position) {
                holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
            } else {
                holder?.setTextColorRes(R.id.text, R.color.label_text)
            }
            holder?.setItemOnClickListener(View.OnClickListener {
                // Tapping the row that is already selected skips changeDate and the reload, and
                // only closes the popup.
                if (popup.activity.mDateListIndex != position) {
                    popup.activity.changeDate(position);
                    popup.activity.loadDataAndReset()
                    // Rebinds every row so the text colours are recomputed from mDateListIndex.
                    notifyDataSetChanged()
                }
                // Runs on every tap, whether or not the selection changed.
                popup.popupWindow.dismiss()
            })
        }
    }
}
