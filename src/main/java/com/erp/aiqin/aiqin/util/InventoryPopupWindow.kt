/*
 * Shows the entries of Sort(type) as a one-column list in a popup, with a check image on the
 * selected row, and reports the tapped entry. The list is built in init, after the constructor
 * properties exist. Each row shows the second value of its pair. Tapping a different row records
 * it, rebinds, dismisses the popup, then passes click.click the first value split on a comma
 * together with the row's label.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.aiqin.aiqin.business.Sort
import com.erp.aiqin.aiqin.R

class InventoryPopupWindow(private val type: Int, private val isSelected: Boolean, private val click: PopupWindowClick, context: Context, @LayoutRes layoutRes: Int, height: Int, width: Int, onDismissListener: PopupWindow.OnDismissListener?) : VelveVoPopupWindow(context, layoutRes = layoutRes, height = height, width = width, dismissListener = onDismissListener) {

    /**
     * Starts at 0, so the first row is checked unless isSelected is false, which sets it to -1 and
     * checks no row.
     */
    var selectedPosition: Int = 0

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        // A LinkedHashMap keeps insertion order, so the list positions follow the map's order.
        val list = Sort(type).linkedHashMap.toList()
        val recycler = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
        if (!isSelected) {
            selectedPosition = -1
        }
        val adapter = object : CommonAdapter<Pair<String, String>>(context, R.layout.popup_window_recycler_item_text_image, null, list) {
            override fun convert(holder: ViewHolder?, t: Pair<String, String>?, position: Int) {
                holder?.setText(R.id.item_name, t?.second)
                val view = holder?.getView(R.id.item_img) as ImageView?
                if (selectedPosition == position) {
                    view?.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the image's space, so checked and unchecked
                    // rows stay aligned.
                    view?.visibility = View.INVISIBLE
                }
                holder?.setItemOnClickListener {
                    if (selectedPosition != position) {
                        selectedPosition = position
                        notifyDataSetChanged()
                        // Each key needs at least one comma because reason[1] is read. For
                        // example, "a,b" gives Pair("a", "b"), while a key with no comma throws
                        // IndexOutOfBoundsException.
                        val reason = list[position].first.split(",")
                        val data = Pair(reason[0], reason[1])
                        popupWindow.dismiss()
                        click.click(data, list[position].second)
                    }
                }
            }
        }

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(LineLinearLayoutDecoration())
        recycler.adapter = adapter
    }
}
