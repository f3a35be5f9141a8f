/*
 * Completes a successful special-cart checkout. It first broadcasts NOTIFY_DELETE_PRO_SPECIAL with
 * the settled product ids and dcId. It then lowers the stored special-cart count and announces the
 * change. Finally it passes the response's orderId to the presenter's view through
 * settleSpecialCartSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString

import org.json.JSONObject

/**
 * @desc 特供商品车的结算回调
 */
class SettleSpecialCartCallback(
    val presenter: CartPresenter,
    val proIdList: List<String>,
    val dcId: String,
    activity: Activity
) :
    NetworkCallbackImpl(activity = activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val cartSum = getSharedPreString("sp_cart_sc_num", "")
        notifyReceivers(NOTIFY_DELETE_PRO_SPECIAL, proIdList, str = dcId)
        // This step is skipped when no count is stored. Otherwise, for example, a stored "5" with
        // three settled ids becomes "2".
        if (cartSum.isNotEmpty()) {
            putSharedPreString("sp_cart_sc_num", (cartSum.toInt() - proIdList.size).toString())
            notifyReceivers(NOTIFY_ADD_CART_NUM)
        }
        presenter.mvpView.settleSpecialCartSuccess(result.optString("orderId"))
    }
}
