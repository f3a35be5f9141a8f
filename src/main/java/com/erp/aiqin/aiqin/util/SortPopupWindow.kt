package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.aiqin.aiqin.business.Sort
import com.erp.qiyu.saas.R

class SortPopupWindow(private val type: Int, private val isSelected: Boolean, val click: PopupWindowClick,
                      context: Context, layoutRes: Int,
                      height: Int, width: Int, dismissListener: PopupWindow.OnDismissListener?) : VelveVoPopupWindow(context, layoutRes = layoutRes, height = height, width = width, dismissListener = dismissListener) {

    /**
     * Index of the marked row, reset to -1 in setUp when isSelected is false. It lives only in
     * this instance, unlike the Ref-based popups.
     */
    var selectedPosition = 0

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        val sort = Sort(type)
        // Rows follow the LinkedHashMap's insertion order, so row indexes stay stable for a given
        // type.
        val list = sort.linkedHashMap.toList()
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        // 如果本次选择和上次不同,把上次点击记录的下标位置传空
        if (!isSelected) {
            selectedPosition = -1
        }

        // The same list is passed twice: the adapter renders rows from one argument and reads keys
        // from the other on a tap.
        val adapter = SortAdapter(this, list, context, com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text_image, null, list)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(LineLinearLayoutDecoration())
        recycler.adapter = adapter
    }
}
