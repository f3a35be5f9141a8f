/*
 * Handles a direct-send settlement. It broadcasts the submitted product ids together with the
 * supplier id for removal, lowers the cached direct cart count, and reports the order id and
 * supplyOrderType to the view.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString

import org.json.JSONObject

/**
 * 直送结算回调
 */
class SettleDirectCartCallback(
    private val presenter: CartPresenter,
    private val proIdList: List<String>,             //提交商品id集合
    private val suppilerId: String,             //供应商id
    private val supplyOrderType: String,        //供应商订单类型
    activity: Activity)  : NetworkCallbackImpl(activity = activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val directCartNum = getSharedPreString("sp_cart_ds_num", "")
        //发送本地广播
        notifyReceivers("delete_pro_direct_send", proIdList, any = suppilerId)
        //更新直送购物车数量
        if (directCartNum!!.isNotEmpty()) {
            // Subtracts one per submitted product: cached "5" with 2 ids becomes "3". An empty
            // cache skips this and the add_cart_num broadcast.
            putSharedPreString("sp_cart_ds_num", (directCartNum.toInt() - proIdList.size).toString())
            notifyReceivers("add_cart_num")
        }
        presenter.mvpView.settleDirectCartSuccess(result.optString("orderId"), supplyOrderType)
    }
}
