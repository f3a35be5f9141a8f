/*
 * Applies a pick from the market-condition wheel. It stores the chosen entry's key in
 * rTMarketQtyCondtion and shows its label, then hides the rtMarketMsg view and reveals the
 * condition text and the rtMarketNum input.
 */
package com.erp.aiqin.aiqin.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R

internal class RtMarketWheelListener(val clickListener: RtMarketClickListener) : OnWheelClickedListener {
    override fun onItemClicked(view: WheelView?, index: Int) {
        // toList follows the same map order as the values array shown in the dialog, so clicked
        // index 2 selects the third entry, whose first is the key and whose second is the label.
        val value = clickListener.activity.rtMarketQcMap.toList()[index]
        clickListener.activity.rTMarketQtyCondtion = value.first
        clickListener.activity.findViewById<TextView>(R.id.rtMarketCondtion)
                .text = value.second
        // The visibility is only changed when it differs, so repeated picks leave the views
        // already in their final state.
        if (clickListener.activity.findViewById<TextView>(R.id.rtMarketMsg).visibility == View.VISIBLE)
            clickListener.activity.findViewById<TextView>(R.id.rtMarketMsg).visibility = View.GONE
        if (clickListener.activity.findViewById<TextView>(R.id.rtMarketCondtion).visibility == View.GONE)
            clickListener.activity.findViewById<TextView>(R.id.rtMarketCondtion).visibility = View.VISIBLE
        if (clickListener.activity.findViewById<EditText>(R.id.rtMarketNum).visibility == View.GONE)
            clickListener.activity.findViewById<EditText>(R.id.rtMarketNum).visibility = View.VISIBLE
    }
}
