/*
 * On confirm, hands the product list to the callback's onClick overload and then closes the
 * dialog. The callback is required, since !! rejects null.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.SelectProductBean

class SeckillProListConfirmListener(private val confirm: InputClickListener?, private val list: ArrayList<SelectProductBean>, private val dialogConfirm: AlertDialog) : View.OnClickListener {

    override fun onClick(p0: View?) {
        confirm!!.onClick(list)
        dialogConfirm.dismiss()
    }
}
