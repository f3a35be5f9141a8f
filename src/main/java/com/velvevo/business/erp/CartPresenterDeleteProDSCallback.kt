/*
 * Handles the reply after direct-send products are deleted. It updates the separate
 * "sp_cart_ds_num" total when it has changed, then announces the removed ids together with the
 * supplier id. Only successAny is overridden, so every other outcome gets just the base handling.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import org.json.JSONObject

internal class CartPresenterDeleteProDSCallback(
    private val presenter: CartPresenter,
    private val proIdList: List<String>,
    private val supplierId: String,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val cartNum = result.optString("totalQty")
        if (cartNum != getSharedPreString("sp_cart_ds_num", "")) {
            putSharedPreString("sp_cart_ds_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        notifyReceivers("delete_pro_direct_send", proIdList, any = supplierId)
    }
}
