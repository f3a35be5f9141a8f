/*
 * Binds each (key, label) pair of the pre-sort popup to a row that shows the label, with a marker
 * image visible only on the row whose index equals the popup's shared selectedPosition. A tap on
 * any other row stores that index in the popup's Ref, rebinds every row, dismisses the popup, and
 * passes the pair and its label to the popup's click callback.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class PreSortAdapter(private val popup: PreSortPopupWindow, context: Context, layoutRes: Int, loader: ImageLoader?, list: MutableList<Pair<String, String>>) : CommonAdapter<Pair<String, String>>(context, layoutRes, loader, list) {

    override fun convert(holder: ViewHolder?, t: Pair<String, String>?, position: Int) {
        var view: ImageView? = null
        holder?.setText(R.id.item_name, t?.second)
        if (holder != null) {
            view = holder.getView(R.id.item_img) as ImageView
        }
        if (popup.selectedPosition.element == position) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.INVISIBLE
        }

        if (holder != null) {
            holder.setItemOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the row that is already marked does nothing, so the popup stays open
                    // and no callback fires.
                    if (popup.selectedPosition.element != position) {
                        popup.selectedPosition.element = position
                        notifyDataSetChanged()
                        popup.popupWindow.dismiss()
                        popup.click.click(t!!, popup.list[position].second)
                    }
                }
            })
        }

    }
}
