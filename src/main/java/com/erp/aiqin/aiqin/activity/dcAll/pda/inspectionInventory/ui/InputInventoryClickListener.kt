/*
 * On click, opens the manual quantity input dialog with null as its first argument and passes the
 * entered number string on to activity.confirmClick.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

import android.view.View
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createInputInventoryDialog

/**
 * 手动输入
 */
internal class InputInventoryClickListener(private val activity: InventoryDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.createInputInventoryDialog(null, object : InputClickListener {
            override fun onClick(num: String) {
                activity.confirmClick(num)
            }
        })
    }
}
