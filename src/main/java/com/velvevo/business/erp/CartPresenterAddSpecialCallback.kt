/*
 * Handles the reply after a special-price item is added. It keeps its own cart total under
 * "sp_cart_sc_num" and reduces a decimal total to a whole number, then announces the item under a
 * composite key together with a Product describing it.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CartPresenterAddSpecialCallback(
    private val presenter: CartPresenter,
    private val productId: String,
    private val product: ProductBean,
    private val dcId: String?,
    private val num: String,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        var cartNum = result.optString("totalQty")
        if (cartNum != getSharedPreString("sp_cart_sc_num", "")) {
            if (cartNum.contains(".")) {
                cartNum = cartNum.toFloat().toInt().toString()
            }
            putSharedPreString("sp_cart_sc_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        // The key joins four ids as text, so "A", "P", "S" and "D" give "APSD"; a null part shows
        // up as "null".
        val proId = productId + product.periodId + product.saleAttributeId + dcId
        // The explicit dcId wins, and the product's own distDcId is used only when dcId is null.
        notifyReceivers("add_pro_special", listOf(proId), num, any = Product(productId = product.productId, periodId = product.periodId, saleAttributeId = product.saleAttributeId, distDcId = dcId?: product.distDcId))
    }
}
