/*
 * On click, passes the stored DeptBean list to onClick3 on the given listener, then dismisses the
 * dialog. The listener must be non-null, or the !! throws before the dialog closes.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.common.DeptBean
import android.view.View
import androidx.appcompat.app.AlertDialog

internal class StoreSelectCancelListener(private val cancleClick: InputClickListener?, private val list: ArrayList<DeptBean>,
                                         private val dialogConfirm: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        cancleClick!!.onClick3(list)
        dialogConfirm.dismiss()
    }

}
