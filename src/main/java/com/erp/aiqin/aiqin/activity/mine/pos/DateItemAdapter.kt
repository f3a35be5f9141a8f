/*
 * Renders one text row for each preset date range. A tap applies the chosen preset to the
 * fragment, reloads the order list from the first page and closes the popup.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.view.View

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class DateItemAdapter(private val popup:DateFilterPopupWindow, context: Context, layoutId: Int, loader: ImageLoader?, list: List<String>) : CommonAdapter<String>(context, layoutId, loader,
        list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.setText(R.id.text, t)
        // The row whose position equals the fragment's current preset index is highlighted. After
        // a hand-picked date the index is -1, so no row is highlighted.
        if (popup.fragment.mDateListIndex == position) holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
        else holder?.setTextColorRes(R.id.text, R.color.label_text)

        holder?.setItemOnClickListener(View.OnClickListener {
            // Tapping the preset that is already selected only dismisses the popup. Otherwise
            // changeDate rewrites the date fields and the index, isClickOther makes loadList reset
            // pageIndex to 0, and notifyDataSetChanged recolors the rows.
            if (popup.fragment.mDateListIndex != position){
                popup.fragment.changeDate(position)
                popup.fragment.isClickOther = true
                popup.fragment.loadList()
                this.notifyDataSetChanged()
            }
            popup.popupWindow.dismiss()
        })
    }
}
