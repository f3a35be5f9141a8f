/*
 * Handles the reply after products are removed from the delivery cart. A JSON reply updates the
 * "sp_cart_num" total before the deletion is announced, while a reply without a body only
 * announces the deletion. In both cases onSuccess runs last, and both failure paths report to the
 * presenter's view without calling onSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import org.json.JSONObject

internal class CartPresenterDeleteDeliveryProCallback(
    private val presenter: CartPresenter,
    private val proIdList: List<String>,
    private val onSuccess: () -> Unit,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val cartNum = result.optString("totalQty")
        if (cartNum != getSharedPreString("sp_cart_num", "")) {
            // Unlike the add callbacks, the total is stored exactly as returned, with no decimal
            // trimming.
            putSharedPreString("sp_cart_num", cartNum)
            notifyReceivers("add_cart_num")
        }
        notifyReceivers("delete_pro_delivery", proIdList)
        onSuccess()
    }

    override fun success() {
        super.success()
        notifyReceivers("delete_pro_delivery", proIdList)
        onSuccess()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        presenter.mvpView.deletProFail()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.deletProFail()
    }
}
