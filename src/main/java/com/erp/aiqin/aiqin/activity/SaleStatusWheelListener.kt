/*
 * Applies a pick from the sale-status wheel: the entry at the clicked index of saleStatusMap
 * supplies the key stored in saleStatus and the label shown in saleState.
 */
package com.erp.aiqin.aiqin.activity

import android.widget.TextView
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R

internal class SaleStatusWheelListener(val clickListener: SaleStatusClickListener) : OnWheelClickedListener {
    override fun onItemClicked(view: WheelView?, index: Int) {
        // The index lines up with the dialog's items because both follow the map's iteration
        // order.
        val value = clickListener.activity.saleStatusMap.toList()[index]
        clickListener.activity.saleStatus = value.first
        clickListener.activity.findViewById<TextView>(R.id.saleState)
                .text = value.second
    }
}
