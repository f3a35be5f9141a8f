/*
 * On confirm, hands the current product list to onClick1 and then dismisses the dialog. A null
 * callback throws before the dismissal runs.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.NewGiftSelectProductBean

class SeckillProList1ConfirmListener(private val confirm: InputClickListener?, private val list: ArrayList<NewGiftSelectProductBean>, private val dialogConfirm: AlertDialog) : View.OnClickListener {

    override fun onClick(p0: View?) {
        confirm!!.onClick1(list)
        dialogConfirm.dismiss()
    }
}
