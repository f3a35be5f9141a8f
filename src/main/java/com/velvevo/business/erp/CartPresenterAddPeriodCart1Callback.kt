/*
 * Runs the same add-to-period flow as the plain period callback, but from an input dialog. On
 * success it updates the "sp_cart_num" total and sends the delivery and period events, then hides
 * the keyboard and closes the dialog. On a server-reported error the dialog stays open, and the
 * presenter's selectAllAndshowKeyboard gets the field and dialog back.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CartPresenterAddPeriodCart1Callback(
    private val presenter: CartPresenter,
    private val num: String,
    private val productId: String,
    private val periodId: String,
    private val product: ProductBean,
    private val editText: EditText,
    private val dialog: Dialog,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        var cartNum = result.optString("totalQty")
        if (cartNum != getSharedPreString("sp_cart_num", "")) {
            if (cartNum.contains(".")) {
                cartNum = cartNum.toFloat().toInt().toString()
            }
            putSharedPreString("sp_cart_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        val orderQty = if (!result.isNull("totalOrderQty")) {
            result.optString("totalOrderQty")
        } else {
            num
        }
        // A missing or JSON-null id is sent as an empty string.
        val id = if (!result.isNull("id")) result.optString("id") else ""
        notifyReceivers("add_pro_delivery", listOf(productId), orderQty,
            any = Product("", id, num, periodId, productId,
                product.saleAttributeId ?: ""))
        notifyReceivers("add_pro_period", listOf(productId), num,
            any = periodId + product.saleAttributeId)
        // Only this success path closes the dialog; successError below leaves it open.
        editText.hideKeyboard()
        dialog.dismiss()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        // If the dialog has already been closed, nothing is refocused.
        if (dialog.isShowing) {
            presenter.selectAllAndshowKeyboard(editText, dialog)
        }
    }
}
