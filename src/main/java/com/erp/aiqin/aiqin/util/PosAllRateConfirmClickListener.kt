/*
 * Accepts the whole-order discount only when the rate field is non-empty and within the allowed
 * range. On success it hides the keyboard, closes the dialog and reports the rate.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast

internal class PosAllRateConfirmClickListener(
    private val priceRate: EditText, private val minDiscountRate: Double,
    private val maxDiscountRate: Double, private val totalAmountView: EditText,
    private val dialog: AlertDialog, private val callBack: (String) -> Unit,
    private val discountRate: () -> String
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val rate = priceRate.text.toString()
        if (rate.isEmpty()) {
            showToast("请输入折扣内容!")
            return
        }

        // Both bounds are inclusive. For example, with a range of 50 to 100, an input of 45 shows
        // the range toast and keeps the dialog open.
        if (rate.toDouble() < minDiscountRate || rate.toDouble() > maxDiscountRate) {
            showToast("整单折扣率不在折扣范围内!")
            return
        }

        priceRate.hideKeyboard()
        totalAmountView.hideKeyboard()

        dialog.dismiss()
        // The reported value comes from the discountRate supplier rather than from the field text.
        callBack(discountRate())
    }
}
