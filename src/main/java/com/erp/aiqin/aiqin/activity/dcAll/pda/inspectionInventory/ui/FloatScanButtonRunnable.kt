/*
 * Adds a draggable floating scan button to the activity's relativeLayout when run, and a click on
 * it calls checkScanPermission.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.view.View
import android.widget.RelativeLayout
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.FloatDragView

/**
 * 悬浮按钮
 */
internal class FloatScanButtonRunnable(private val activity: InventoryDetailActivity) : Runnable {
    override fun run() {
        val relativeLayout =
            activity.findViewById(R.id.relativeLayout) as RelativeLayout
        val toolbar = activity.findViewById<View>(R.id.activity_toolbar)
        // The toolbar height is read when run executes, and a View reports 0 before layout, so
        // this must run after the toolbar is measured.
        FloatDragView.addFloatDragView(
            activity,
            relativeLayout,
            R.drawable.circle_scan,
            toolbar.height,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.checkScanPermission()
                }
            })
    }

}
