/*
 * After a pre-order product is added to the cart, broadcasts the new cart total and then the
 * changed order quantity for that product.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers
import org.json.JSONObject

class PreOrdCartCallback internal constructor(private val presenter: PreOrderPresenter,
                                 private val reserveProductId: String,
                                 private val orderQty: String,
                                 private val product: ProductBean?,
                                 isShowDialog: Boolean,
                                 showDialog: Boolean,
                                 activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    /**
     * product must be non-null here, because its productSetId is read with !! for the quantity
     * broadcast that follows the cart count.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // optString does not throw when totalCount is absent, so add_cart_num is still sent in
        // that case.
        result.optString("totalCount").run {
            "add_cart_num".notifyReceivers(result = this)
        }
        //change_pre_order_product_order_qty
        "change_pre_order_product_order_qty".notifyReceivers(data = listOf(reserveProductId), result = orderQty, extraResult = product!!.productSetId)
    }
}
