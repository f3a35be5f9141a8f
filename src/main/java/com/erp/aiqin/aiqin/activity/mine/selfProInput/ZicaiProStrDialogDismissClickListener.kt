/*
 * Closes the product-entry dialog without any check or callback. It first hides the keyboard for
 * each of the four price fields and for the stock quantity and price fields, the same steps the
 * confirm listener takes before it calls success.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard

/**
 * 对话框关闭事件：收起键盘并关闭对话框
 */
class ZicaiProStrDialogDismissClickListener (
    private val product_price1: VelveVoEditText,
    private val product_price2: VelveVoEditText,
    private val product_price3: VelveVoEditText,
    private val product_price4: VelveVoEditText,
    private val add_qty: VelveVoEditText,
    private val add_price: VelveVoEditText,
    private val dialog: AlertDialog
):View.OnClickListener {
    override fun onClick(p0: View?) {
        product_price1.editText.hideKeyboard()
        product_price2.editText.hideKeyboard()
        product_price3.editText.hideKeyboard()
        product_price4.editText.hideKeyboard()
        add_qty.editText.hideKeyboard()
        add_price.editText.hideKeyboard()
        dialog.dismiss()
    }
}
