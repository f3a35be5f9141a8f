/*
 * Applies the delivery type picked in the wheel. The clicked index selects an entry of
 * deliveryTypeMap, whose key becomes sendType and whose value is shown in delivery_name before
 * updateDiveryType runs.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.widget.TextView
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R

class DeliveryTypeWheelListener (val owner: DeliveryTypeClickListener): OnWheelClickedListener {

    override fun onItemClicked(view: WheelView?, itemIndex: Int) {
        // toList keeps the map's iteration order, the same order as the values listed in the
        // dialog, so index 1 picks the second entry.
        val pair=owner.owner.deliveryTypeMap.toList().get(itemIndex)
        owner.owner.sendType=pair.first
        owner.owner.findViewById<TextView>(R.id.delivery_name).text=pair.second
        owner.owner.updateDiveryType()
    }
}
