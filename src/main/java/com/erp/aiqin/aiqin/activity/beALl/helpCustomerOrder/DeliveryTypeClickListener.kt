/*
 * Opens a wheel dialog listing the delivery type names from deliveryTypeMap, preselected at the
 * name now shown in delivery_name. The pick is passed to DeliveryTypeWheelListener.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

class DeliveryTypeClickListener(val owner: HelpCustomerMainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        createWheelDialog(owner, owner.deliveryTypeMap.values.toTypedArray(), DeliveryTypeWheelListener(this),
                owner.deliveryTypeMap.values.indexOf(owner.findViewById<TextView>(R.id.delivery_name).text))
    }

}
