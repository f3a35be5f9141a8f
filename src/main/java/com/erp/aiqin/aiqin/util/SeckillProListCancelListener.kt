/*
 * On cancel, passes the product list to the callback's onClick overload and then dismisses the
 * dialog. The callback must be non-null, or !! throws first.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.SelectProductBean

class SeckillProListCancelListener(private val cancleClick: InputClickListener?, private val list: ArrayList<SelectProductBean>, private val dialogConfirm: AlertDialog) : View.OnClickListener {

    override fun onClick(p0: View?) {
        cancleClick!!.onClick(list)
        dialogConfirm.dismiss()
    }
}
