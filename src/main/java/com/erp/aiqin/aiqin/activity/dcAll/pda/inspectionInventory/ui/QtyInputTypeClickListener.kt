/*
 * On click, opens a selection dialog preset to the current qtyInputType; the chosen value is saved
 * to shared preferences under SP_INVENTTORY_QTY, set on the activity, and then the switch view is
 * refreshed.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.view.View
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createInventorySelectDialog

/**
 * 切换扫码，手动
 */
internal class QtyInputTypeClickListener(private val activity: InventoryDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.createInventorySelectDialog(
            activity.qtyInputType
        ) {
            putSharedPreString(SP_INVENTTORY_QTY, it)
            activity.qtyInputType = it
            activity.upDateSwitchView()
        }
    }

}
