/*
 * Binds sort options to rows, with a marker image on the row matching the popup's
 * selectedPosition, an Int held by the popup itself. The adapter keeps two references: items feeds
 * the base adapter's binding, while list is indexed on click. SortPopupWindow passes the same list
 * for both.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class SortAdapter(val popup: SortPopupWindow, private val list: List<Pair<String, String>>, context: Context, layoutRes: Int, loader: ImageLoader?, items: List<Pair<String, String>>?) : CommonAdapter<Pair<String, String>>(context, layoutRes, loader, items) {

    override fun convert(holder: ViewHolder?, t: Pair<String, String>?, position: Int) {
        var view: ImageView? = null
        holder?.setText(R.id.item_name, t?.second)
        if (holder != null){
            view = holder.getView(R.id.item_img) as ImageView
        }
        if (popup.selectedPosition == position) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.INVISIBLE
        }

        if (holder != null) {
            holder.setItemOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the marked row again does nothing and leaves the popup open.
                    if (popup.selectedPosition != position) {
                        popup.selectedPosition = position
                        notifyDataSetChanged()
                        // the key holds two comma-separated values
                        val data = list[position].first.split(",")
                        // For a key "a,b" the callback receives Pair("a", "b"), and any parts
                        // after the second are dropped.
                        val result = Pair(data[0], data[1])
                        popup.popupWindow.dismiss()
                        popup.click.click(result, list[position].second)
                    }
                }
            })
        }

    }
}
