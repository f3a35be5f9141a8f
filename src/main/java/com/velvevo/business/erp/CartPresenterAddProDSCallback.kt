package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import org.json.JSONObject

internal class CartPresenterAddProDSCallback(
    private val presenter: CartPresenter,
    private val productId: String,
    private val supplierId: String,
    private val orderQty: String,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val cartNum = result.optString("totalQty")
        // This flow has its own "sp_cart_ds_num" cache, and the total is stored exactly as
        // returned, with no decimal rounding. It is stored before the item is announced, so
        // receivers that redraw the cart badge read the new total.
        if (cartNum != getSharedPreString("sp_cart_ds_num", "")) {
            putSharedPreString("sp_cart_ds_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        // Receivers key the item by productId followed by supplierId, and the supplier goes in as
        // the payload.
        notifyReceivers("add_pro_direct_send",
            listOf(productId + supplierId),
            orderQty, any = supplierId)
    }
}
