/*
 * Handles the reply after a product is added to the cart for a given period. It first refreshes
 * the "sp_cart_num" total, then sends two events for the same product: one carries the order
 * quantity and a Product built from the reply, and the other carries the period key. No dialog is
 * touched here.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CartPresenterAddPeriodCallback(
    private val presenter: CartPresenter,
    private val num: String,
    private val productId: String,
    private val periodId: String,
    private val product: ProductBean,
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
        // isNull is true for a missing key or a JSON null, so the server's total is used when
        // present and the requested num is the fallback; for example, with no "totalOrderQty" and
        // num "3", the event carries "3".
        val orderQty = if (!result.isNull("totalOrderQty")) {
            result.optString("totalOrderQty")
        } else {
            num
        }
        val id = if (!result.isNull("id")) result.optString("id") else ""
        notifyReceivers("add_pro_delivery",
            listOf(productId),
            orderQty,
            any = Product("", id, num, periodId, productId,
                product.saleAttributeId ?: ""))
        // The period key is the period id followed by the attribute id, so "P1" and "S2" give
        // "P1S2".
        notifyReceivers("add_pro_period", listOf(productId), num,
            any = periodId + product.saleAttributeId)
    }
}
