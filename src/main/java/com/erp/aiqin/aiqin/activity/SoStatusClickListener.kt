/*
 * Opens a wheel picker over the labels in the activity's soStatusMap, with the wheel starting on
 * the label now shown in soState. When a row is picked, that entry's key is stored in soStatus and
 * its label is shown in soState.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

class SoStatusClickListener (private val activity: ProFilterActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // The wheel rows follow the map's own iteration order, so row i maps back to the i-th
        // entry of toList() in the callback.
        val soStatusList = activity.soStatusMap.values.toTypedArray()
        (activity as Activity).createWheelDialog(soStatusList, object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                val soStatusPair = activity.soStatusMap.toList()[itemIndex]
                activity.soStatus = soStatusPair.first
                activity.findViewById<TextView>(R.id.soState).text = soStatusPair.second
            }
        }, activity.soStatusMap.values.indexOf(activity.findViewById<TextView>(R.id.soState).text))
    }
}
