/*
 * Opens a wheel dialog that lists the labels in rtMarketQcMap and preselects the label currently
 * shown in rtMarketCondtion. Picks go to an RtMarketWheelListener, which reaches the activity
 * through this listener.
 */
package com.erp.aiqin.aiqin.activity

import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

internal class RtMarketClickListener(val activity: ProFilterActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        createWheelDialog(
                activity,
                activity.rtMarketQcMap.values.toTypedArray(),
                RtMarketWheelListener(this),
                activity.rtMarketQcMap.values.indexOf(activity.findViewById<TextView>(R.id.rtMarketCondtion).text)
        )
    }
}
