/*
 * Lets the user switch batch: a click opens a wheel dialog listing the activity's batchMap values,
 * and picking one stores that entry's key in batchCode, calls focusNum and shows the entry's value
 * in the batch text view.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createWheelDialog

/**
 * 切换批次
 */
internal class BatchWheelClickListener(private val activity: InventoryDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val list = activity.batchMap.values.toTypedArray()


        // The last argument preselects the value equal to the current batch text; indexOf gives -1
        // when nothing matches.
        activity.createWheelDialog(
            list,
            object : OnWheelClickedListener {
                override fun onItemClicked(wheelView: WheelView?, itemIndex: Int) {
                    // toList() follows the same map order as values, so wheel row i is map entry
                    // i.
                    val keyValue = activity.batchMap.toList()[itemIndex]
                    activity.batchCode = keyValue.first
                    activity.focusNum()
                    val textView = activity.findViewById(R.id.inventory_batch_dd) as TextView
                    textView.setText(keyValue.second)
                }
            },
            activity.batchMap.values.indexOf(
                (activity.findViewById(R.id.inventory_batch_dd) as TextView).text
            )
        )
    }
}
