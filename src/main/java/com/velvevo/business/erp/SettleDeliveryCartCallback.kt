/*
 * Handles a normal settlement. On success it broadcasts the settled product ids for removal,
 * lowers the cached cart count and passes the order id to the view. On an error carrying
 * detailIds, it passes those ids and the message to success instead.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString

import org.json.JSONObject

/**
 * 普通结算回调
 */
class SettleDeliveryCartCallback(
    private val presenter: CartPresenter,
    private val proIdList: List<String>,
    private val cartIdList: List<*>,
    private val success: (MutableList<String>, String) -> Unit,
    activity: Activity)  : NetworkCallbackImpl(activity = activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        //发送本地通知删除购物车中相关商品
        notifyReceivers("delete_pro_delivery", proIdList)
        //更新购物车商品数量信息
        val cartNum: String? = getSharedPreString("sp_cart_num", "")
        // The count drops by the number of cart ids: cached "10" with 3 ids becomes "7". An empty
        // cache skips the update and the broadcast.
        if (cartNum!!.isNotEmpty()) {
            putSharedPreString("sp_cart_num", (cartNum.toInt() - cartIdList.size).toString())
            notifyReceivers("add_cart_num")
        }
        presenter.mvpView.settleDeliveryCartSuccess(result.optString("orderId"))
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        // The first check holds for any non-null result, so this branch needs a result whose
        // detailIds is present and not JSON null. Other errors use the base handler.
        if (result?.isNull("detailIds") != null && !result.isNull("detailIds")) {
            dismiss()
            val jsonArray = result.getJSONArray("detailIds")
            success(generateList(jsonArray.toString(), SettleDeliveryDetailIdsTypeToken().type), errorMsg)
        } else {
            super.successError(result, errorMsg, status)
        }
    }
}
