/*
 * Shows a list of strings as a three-column grid inside a popup and reports which entry was
 * tapped. Once the constructor properties are set, init finds the recycler in the popup's content
 * view and binds an adapter. The adapter highlights the entry at selectedPosition and draws every
 * other entry plain. Tapping a different entry stores the new position, rebinds the grid,
 * dismisses the popup and only then calls click.click with the entry's text and position.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.aiqin.aiqin.R

class GridPopupWindow(private val isSelected: Boolean, private val isWrapHeight: Boolean, private val click: PopupWindowGridClick, context: Context, private val list: ArrayList<String>, private val selectPosition: Int, @LayoutRes layoutRes: Int, height: Int, width: Int, onDismissListener: PopupWindow.OnDismissListener?) : VelveVoPopupWindow(context, layoutRes = layoutRes, height = height, width = width, dismissListener = onDismissListener) {
    /**
     * Starts at selectPosition, but setUp resets it to -1 when isSelected is false. For example,
     * with selectPosition 2, entry 2 starts blue only if isSelected is true.
     */
    var selectedPosition: Int = selectPosition

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
        if (!isSelected) {
            selectedPosition = -1
        }
        // isWrapHeight picks one of two item layouts, and both must contain item_name because
        // convert sets its text, colour and background.
        val layout = if (isWrapHeight) R.layout.popup_window_recycler_grid_item_wrap_text else R.layout.popup_window_recycler_grid_item_text
        val adapter = object : CommonAdapter<String>(context, layout, null, list) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder!!.setText(R.id.item_name, t)
                if (selectedPosition == position) {
                    holder.setTextColorRes(R.id.item_name, R.color.color_0092d3)
                    holder.setBackgroundRes(R.id.item_name, R.drawable.shape_corner13_stroke_blue_solid_1eb9ff)
                } else {
                    holder.setTextColorRes(R.id.item_name, R.color.tv_text_3)
                    holder.setBackgroundRes(R.id.item_name, R.drawable.shape_corner13_solid_eeeeee)
                }
                holder.setItemOnClickListener {
                    // This guard makes a second tap on the highlighted entry do nothing. With -1,
                    // no position matches, so any first tap passes.
                    if (selectedPosition != position) {
                        selectedPosition = position
                        notifyDataSetChanged()
                        popupWindow.dismiss()
                        click.click(t!!, position)
                    }
                }
            }
        }

        // Three cells per row, with white item decoration between them.
        recycler.layoutManager = GridLayoutManager(context, 3)
        recycler.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
        recycler.adapter = adapter
    }
}
