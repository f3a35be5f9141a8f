/*
 * Builds a text-only option list in a popup, driven by a TextSortAdapter that reads this
 * instance's public flags on every bind. The selected index is kept in a caller-owned Ref.IntRef.
 * When isSelected is false, the index is set to -1 before the adapter exists, so the first bind
 * marks no row. Rows get separator lines unless isShadeItemDecoration is true.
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
import kotlin.jvm.internal.Ref

class TextSortPopupWindow(private val isSelected: Boolean, val selectedPosition: Ref.IntRef, val isGravityLeft: Boolean,
                          val isDefaultSelected: Boolean, val isDefaultTextColor: Int,
                          val click: PopupWindowClick,
                          val list: MutableList<Pair<String, String>>,
                          context: Context,
                          private val isShadeItemDecoration: Boolean,
                          layoutRes: Int,
                          height: Int, width: Int, dismissListener: PopupWindow.OnDismissListener?) : VelveVoPopupWindow(context, layoutRes = layoutRes, height = height, width = width, dismissListener = dismissListener) {

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)

        // With isSelected true the Ref keeps the caller's last index; for example, if it holds 3,
        // row 3 shows as selected when rows bind.
        if (!isSelected) {
            selectedPosition.element = -1
        }

        // The adapter is given the same list the popup exposes, since its click handler reads
        // popup.list at the tapped index.
        val adapter = TextSortAdapter(this, context, com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text, null, list)
        recycler.layoutManager = LinearLayoutManager(context)
        if (!isShadeItemDecoration) {
            recycler.addItemDecoration(LineLinearLayoutDecoration())
        }
        recycler.adapter = adapter
    }
}
