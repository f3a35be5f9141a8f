/*
 * Shows a list of string pairs in a popup whose layout the caller chooses through layoutId. In
 * init, setUp finds the recycler in the content view and attaches a vertical, line-divided
 * TargetPopupAdapter. That adapter keeps a reference to this window, which exposes click and list
 * as properties.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.qiyu.saas.R

/**
 * 目标弹出窗
 * */
class TargetPopupWindow(val click: PopupWindowClick, val list: List<Pair<String, String>>,
                        context: Context, val layoutId: Int, height: Int, width: Int,
                        val dismissListenner: PopupWindow.OnDismissListener?)
    : VelveVoPopupWindow(context, layoutRes = layoutId, height = height, width = width, dismissListener = dismissListenner) {
    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        // Whatever layoutId is passed must contain a view with id recycler, or this cast throws.
        val recycler = view.findViewById(R.id.recycler) as RecyclerView
        var mAdapter = TargetPopupAdapter(this, context, com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text_image, null, list)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(LineLinearLayoutDecoration())
        recycler.adapter = mAdapter
    }
}
