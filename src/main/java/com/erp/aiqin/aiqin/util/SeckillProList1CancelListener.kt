/*
 * On cancel, passes the current product list to the callback's onClick1 and then closes the
 * dialog. The callback must be non-null, since !! throws before dismissing.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.NewGiftSelectProductBean

class SeckillProList1CancelListener(private val cancleClick: InputClickListener?, private val list: ArrayList<NewGiftSelectProductBean>, private val dialogConfirm: AlertDialog) : View.OnClickListener {

    override fun onClick(p0: View?) {
        cancleClick!!.onClick1(list)
        dialogConfirm.dismiss()
    }
}
