/*
 * Shows the preset date ranges in a popup list. The list is bound in init from the fragment's
 * mDateList. Each row's adapter reaches back through this popup's fragment property to apply a
 * choice and reload the orders.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.qiyu.saas.R

/**
 * fragment is internal so that DateItemAdapter can read mDateListIndex and call changeDate and
 * loadList through this popup.
 */
class DateFilterPopupWindow(internal val fragment: PosOrderFragment, context: Context
                            , layoutId: Int, listener: PopupWindow.OnDismissListener) : VelveVoPopupWindow(context, layoutId,
        dismissListener = listener) {

    // The base constructor calls initView before fragment is set, so the list is bound in init.
    override fun initView(view: View) {}

    init {
        // The layout passed in must contain a RecyclerView with id recycler; otherwise the
        // assignment to this non-null type throws.
        val recyclerView: RecyclerView = popupWindow.contentView.findViewById(R.id.recycler)

        // The adapter gets fragment.mDateList itself, so the fragment must fill that list before
        // building this popup. The image loader is null because the rows hold only text.
        val adapter =  DateItemAdapter(this, context, com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text, null,
                fragment.mDateList)
        recyclerView.layoutManager = LinearLayoutManager(fragment.activity)
        recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
        recyclerView.adapter = adapter
    }
}
