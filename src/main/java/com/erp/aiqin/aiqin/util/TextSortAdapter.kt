/*
 * Binds text-only options for a TextSortPopupWindow, styling each row from the popup's flags. The
 * row at the shared selectedPosition is coloured customer_blue only when isDefaultSelected is set;
 * otherwise every row uses the colour resource in isDefaultTextColor. Unlike the image adapters, a
 * tap always fires, even on the marked row, and it passes the index as a third argument.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class TextSortAdapter(val popup: TextSortPopupWindow, context: Context, layoutRes: Int, loader: ImageLoader?, list: MutableList<Pair<String, String>>) : CommonAdapter<Pair<String, String>>(context, layoutRes, loader, list) {

    override fun convert(holder: ViewHolder?, t: Pair<String, String>?, position: Int) {
        holder?.setText(R.id.text, t?.second)
        val view = holder!!.getView(R.id.text) as TextView
        if (popup.isGravityLeft) {
            view.gravity = Gravity.LEFT
        }
        if (popup.selectedPosition.element == position) {
            if (popup.isDefaultSelected)
                holder.setTextColorRes(R.id.text, R.color.customer_blue)
            else
                holder.setTextColorRes(R.id.text, popup.isDefaultTextColor)
        } else {
            holder.setTextColorRes(R.id.text, popup.isDefaultTextColor)
        }
        holder.setItemOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The index is stored before dismissing, so the caller's Ref already holds it when
                // the callback runs and when the popup is next built with isSelected true.
                popup.selectedPosition.element = position
                notifyDataSetChanged()
                popup.popupWindow.dismiss()
                popup.click.click(t!!, popup.list[position].second, position)
            }
        })


    }
}
