/*
 * Shows a list of strings in a popup as a vertical, line-divided RecyclerView. The list is built
 * in init, where setUp finds the recycler in the content view, attaches a DropDownBoxAdapter that
 * holds this popup, and then hands that adapter to adapterCallback. Row taps come back through the
 * adapter, which dismisses popupWindow and then calls click with the chosen string.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.qiyu.saas.R

/**
 * 下拉框弹出窗
 * */
class DropDownBoxPopup(val contentSize: String, val click: (String) -> Unit,
                       context: Context, val dataList: ArrayList<String>,
                       val adapterCallback: (CommonAdapter<String>) -> Unit,
                       height: Int, width: Int, val dismissListenner: PopupWindow.OnDismissListener?)
    : VelveVoPopupWindow(context, layoutRes = com.erp.aiqin.aiqin.R.layout.popup_window_recyclerview, height = height, width = width, dismissListener = dismissListenner) {

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        // The popup layout must contain a view with id recycler; otherwise this cast throws.
        val recycler = view.findViewById(R.id.recycler) as RecyclerView
        var mAdapter = DropDownBoxAdapter(
                this, context, com.erp.aiqin.aiqin.R.layout.popup_recycler_item_text, null, dataList)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(LineLinearLayoutDecoration(color = com.erp.aiqin.aiqin.R.color.color_dddddd))
        recycler.adapter = mAdapter
        // Called last, so the callback receives an adapter already attached to the recycler.
        adapterCallback(mAdapter)
    }
}
