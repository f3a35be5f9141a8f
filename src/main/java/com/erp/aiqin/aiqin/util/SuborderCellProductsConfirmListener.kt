/*
 * Confirm-button handler for one pick cell. It checks each product whose cached packed quantity is
 * non-empty against that product's own order quantity and adds up those quantities. If any
 * quantity is too large, it shows a toast and leaves the dialog open. Otherwise it closes the
 * keyboard, sends the cell and the total to the callback, and dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast

import java.math.BigDecimal

class SuborderCellProductsConfirmListener(private val cellBean:DcPickCellBean,private val activity: Activity, private val callback: (DcPickCellBean, String) -> Unit, private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View) {
        var result = BigDecimal("0")
        cellBean.cellProducts.forEach {
            if (!it.totalPackedQtyForCache.isNullOrEmpty()) {
                val temp = BigDecimal(it.totalPackedQtyForCache)
                val reserveQty = BigDecimal(it.orderQty)
                // compareTo returns 1 only when temp is strictly greater, so a quantity equal to
                // the order quantity passes.
                if (temp.compareTo(reserveQty) == 1) {
                    showToast("实发数量的和不能大于订货数量！")
                    // Because forEach is inline, this return leaves onClick itself and skips
                    // everything after the loop.
                    return
                }
                result = result.add(temp)
            }
        }
        closeKeyboard(activity)
        // The total is sent as BigDecimal text, so quantities 2 and 3.5 give "5.5".
        callback.invoke(cellBean, result.toString())
        dialog.dismiss()
    }
}
