package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

/**
 * Opens a wheel picker over the labels in the activity's useStatusMap, with the wheel starting on
 * the label now shown in useState. When a row is picked, that entry's key is stored in useStatus
 * and its label is shown in useState.
 */
class UseStatusClickListener (private val activity: ProFilterActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // The wheel rows follow the map's own iteration order, so row i maps back to the i-th
        // entry of toList() in the callback.
        val useStatusList = activity.useStatusMap.values.toTypedArray()
        (activity as Activity).createWheelDialog(useStatusList, object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                val useStatusPair = activity.useStatusMap.toList()[itemIndex]
                activity.useStatus = useStatusPair.first
                activity.findViewById<TextView>(R.id.useState).text = useStatusPair.second
            }
        }, activity.useStatusMap.values.indexOf(activity.findViewById<TextView>(R.id.useState).text))
    }
}
