/*
 * Confirm handler for a dialog listing pick cells. It adds up every cell's packed quantity,
 * counting a blank as zero, and compares the total with the order quantity. A larger total shows a
 * toast and keeps the dialog open. Otherwise the keyboard closes, the list goes to the callback
 * and the dialog is dismissed.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast

import java.math.BigDecimal

class SuborderProductsConfirmListener(private val list: List<DcPickCellBean>,private val orderQty:String, private val activity: Activity, private val callback: (List<DcPickCellBean>) -> Unit, private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View) {
        var result = BigDecimal("0")
        list.forEach {
                val temp = if (it.packedQty.isNullOrEmpty()) "0" else it.packedQty
                result = result.add(BigDecimal(temp))
            }
            // Equal totals pass: cells of 3 and 4 are accepted against an order of 7 and rejected
            // against 6.
            if (result.compareTo(BigDecimal(orderQty)) == 1) {
                showToast("实发数量的和不能大于订货数量！")
                return
            }
        closeKeyboard(activity)
        callback.invoke(list)
        dialog.dismiss()
    }
}
