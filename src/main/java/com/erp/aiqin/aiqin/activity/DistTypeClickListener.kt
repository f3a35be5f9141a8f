/*
 * Opens a wheel picker over the labels in the activity's distTypeMap, with the wheel starting on
 * the label now shown in tv_distType. When a row is picked, that entry's key is stored in distType
 * and its label is shown in tv_distType.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

class DistTypeClickListener (private val activity: ProFilterActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // The wheel rows follow the map's own iteration order, so row i maps back to the i-th
        // entry of toList() in the callback.
        val distTypeList = activity.distTypeMap.values.toTypedArray()
        (activity as Activity).createWheelDialog(distTypeList, object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                val useStatusPair = activity.distTypeMap.toList()[itemIndex]
                activity.distType = useStatusPair.first
                activity.findViewById<TextView>(R.id.tv_distType).text = useStatusPair.second
            }
        }, activity.distTypeMap.values.indexOf(activity.findViewById<TextView>(R.id.tv_distType).text))
    }
}
