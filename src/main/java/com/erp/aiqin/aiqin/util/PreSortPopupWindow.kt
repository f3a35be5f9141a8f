/*
 * Shows a list of (key, label) pairs in a popup with one marked row, backed by a PreSortAdapter.
 * The marked index lives in a caller-supplied Ref.IntRef, so it carries over from one popup
 * instance to the next. Passing isSelected false clears it to -1, which matches no row. The
 * adapter reads selectedPosition, list, click and popupWindow from this instance each time rows
 * bind and are tapped.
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

class PreSortPopupWindow(private val isSelected: Boolean,
                         val selectedPosition: Ref.IntRef,
                         val click: PopupWindowClick,
                         val list: MutableList<Pair<String, String>>,
                         context: Context, layoutRes: Int,
                         height: Int, width: Int, dismissListener: PopupWindow.OnDismissListener?):
        VelveVoPopupWindow(context, layoutRes = layoutRes, height = height, width = width, dismissListener = dismissListener) {


    /**
     * 如果是单选第一次弹出，记录点击的位置
     * 第二次弹出则根据传入的参数判断是否显示选中的位置
     */
    private lateinit var recycler: RecyclerView

    // The base class calls initView from its own init, before the constructor's properties are
    // assigned; what reads them runs in this class's init block below.
    override fun initView(view: View) {
        recycler = view.findViewById<RecyclerView>(R.id.recycler)
    }

    init {
        // 如果本次选择和上次不同,把上次点击记录的下标位置传空
        if (!isSelected) {
            selectedPosition.element = -1
        }

        // The adapter gets the same list object as this popup's list property, so the index it
        // binds and the index it reads back on click refer to one list.
        val adapter = PreSortAdapter(this, context, com.erp.aiqin.aiqin.R.layout.popup_window_recycler_item_text_image, null, list)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(LineLinearLayoutDecoration())
        recycler.adapter = adapter
    }
}
