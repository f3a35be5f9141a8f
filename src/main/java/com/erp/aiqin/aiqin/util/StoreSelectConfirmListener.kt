/*
 * On click, passes the stored DeptBean list to onClick3 on the given listener, then dismisses the
 * dialog. A null listener makes the !! throw before the dialog closes.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.common.DeptBean
import android.view.View
import androidx.appcompat.app.AlertDialog

internal class StoreSelectConfirmListener(private val confirm: InputClickListener?, private val list: ArrayList<DeptBean>,
                                          private val dialogConfirm: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        confirm!!.onClick3(list)
        dialogConfirm.dismiss()
    }

}
