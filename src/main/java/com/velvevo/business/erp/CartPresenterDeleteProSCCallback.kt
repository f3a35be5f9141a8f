/*
 * Handles the reply after special-price products are deleted. It stores the "sp_cart_sc_num" total
 * exactly as returned, with no decimal trimming, then announces the removed ids along with dcId.
 * Error outcomes are left entirely to the base class.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import org.json.JSONObject

internal class CartPresenterDeleteProSCCallback(
    private val presenter: CartPresenter,
    private val proIdList: List<String>,
    private val dcId: String,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val cartNum = result.optString("totalQty")
        if (cartNum != getSharedPreString("sp_cart_sc_num", "")) {
            putSharedPreString("sp_cart_sc_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        notifyReceivers("delet_pro_special", proIdList, any = dcId)
    }
}
