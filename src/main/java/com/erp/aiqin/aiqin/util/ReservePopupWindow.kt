package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.business.erp.PreOrdActivityBean
import com.erp.qiyu.saas.R

/**
 * Lists the names of PreOrdActivityBean items. The layout is fixed here, no divider is added, and
 * no selection is kept between popups.
 */
class ReservePopupWindow(val data: MutableList<PreOrdActivityBean>, val click: PopupWindowClick, context: Context,
                         height: Int, width: Int, dismissListener: PopupWindow.OnDismissListener?) :
        VelveVoPopupWindow(context, layoutRes = R.layout.popup_window_reyclerview_layout, height = height, width = width, dismissListener = dismissListener) {

    private lateinit var recycler: RecyclerView

    // The base class calls initView from its own init, before data is assigned; the adapter is set
    // in this class's init block, once data is there.
    override fun initView(view: View) {
        recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(context)
    }

    init {
        val adapter = ReserveAdapter(this, context, com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_pre_order_reserve_text, null, data)
        recycler.adapter = adapter
    }
}
