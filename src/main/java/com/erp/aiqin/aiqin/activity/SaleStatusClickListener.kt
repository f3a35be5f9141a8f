/*
 * Opens a wheel dialog that lists the labels in saleStatusMap and preselects the label currently
 * shown in saleState. Picks go to a SaleStatusWheelListener, which holds this listener to reach
 * the activity.
 */
package com.erp.aiqin.aiqin.activity

import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

internal class SaleStatusClickListener(val activity: ProFilterActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        createWheelDialog(
                activity,
                activity.saleStatusMap.values.toTypedArray(),
                SaleStatusWheelListener(this),
                activity.saleStatusMap.values.indexOf(activity.findViewById<TextView>(R.id.saleState).text)
        )
    }
}
