/*
 * Validates the packed quantities of all cells against the order quantity before accepting them.
 * Only when the sum is within the limit does it close the keyboard, pass the list to the callback
 * and dismiss the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import java.math.BigDecimal

internal class SuborderAllProductsConfirmListener(private val list: List<DcPickCellBean>, private val orderQty: String, private val activity: Activity, private val callback: (List<DcPickCellBean>) -> Unit, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        var totalPackedQty = BigDecimal("0")
        for (dcPickCellBean in list) {
            // Empty or null quantities are skipped rather than counted as zero.
            if (!dcPickCellBean.packedQty.isNullOrEmpty()) {
                totalPackedQty = totalPackedQty.add(BigDecimal(dcPickCellBean.packedQty))
            }
        }
        // compareTo returns 1 only when the sum is larger; for example, 3 + 4 = 7 against 5 shows
        // the toast, while a sum of 5 passes.
        if (totalPackedQty.compareTo(BigDecimal(orderQty)) == 1) {
            showToast("实发数量的和不能大于订货数量！")
            // Returning here leaves the dialog open so the quantities can be corrected.
            return
        }
        activity.closeKeyboard()
        callback(list)
        dialog.dismiss()
    }

}
