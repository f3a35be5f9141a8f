/*
 * Handles the reply after an item is added to the delivery cart. It syncs the cached cart total
 * under "sp_cart_num" and announces the change, then announces the added product and closes the
 * dialog it was given. Receivers get the count event before the item event.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.app.Dialog
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CartPresenterAddDeliveryCallback(
    private val presenter: CartPresenter,
    private val product: ProductBean,
    private val num: String,
    private val dialog: Dialog,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        var cartNum = result.optString("totalQty")
        // The check compares the raw reply, so "12.0" against a stored "12" still counts as a
        // change and is written again.
        if (cartNum != getSharedPreString("sp_cart_num", "")) {
            // the total may come back as a decimal string, store it as a whole number
            if (cartNum.contains(".")) {
                // For example, "12.5" becomes 12.5f, then 12, then "12"; the fraction is cut off,
                // not rounded.
                cartNum = cartNum.toFloat().toInt().toString()
            }
            putSharedPreString("sp_cart_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        notifyReceivers("add_pro_delivery",
            listOf(product.productId),
            num,
            any = Product(product.productSetId, productId = product.productId))
        dialog.dismiss()
    }
}
