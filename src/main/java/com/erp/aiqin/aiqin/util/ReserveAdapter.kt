/*
 * Lists pre-order activities by name. Tapping a row dismisses the popup and hands the click
 * callback the activity's id and name as a pair, its end date, and the activity itself.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class ReserveAdapter(val popup: ReservePopupWindow, context: Context, layoutRes: Int, loader: ImageLoader?, list: MutableList<PreOrdActivityBean>) : CommonAdapter<PreOrdActivityBean>(context, layoutRes, loader, list) {
    override fun convert(holder: ViewHolder?, t: PreOrdActivityBean?, position: Int) {
        holder?.setText(R.id.text, t?.name)

        if (holder != null) {
            holder.setItemOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    popup.popupWindow.dismiss()
                    // The row is read from popup.data by position rather than from t, and an
                    // absent endDate is passed as an empty string.
                    popup.click.click(Pair(popup.data[position].id, popup.data[position].name), popup.data[position].endDate ?: "", popup.data[position])
                }
            })
        }

    }
}
