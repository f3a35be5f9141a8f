/*
 * Copies the three cart quantity totals from the response into shared preferences, then tells the
 * view through loadCartKindNum to refresh from them.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.putSharedPreString

import org.json.JSONObject

/**
 * 获取购物车商品种类
 */
class GetCarKindNumCallback(
    private val presenter: CartPresenter,   //presenter
    private val isShowDialog: Boolean,           //是否显示dialog
    isDestoryDia: Boolean,
    activity: Activity)  : NetworkCallbackImpl(isDestoryDia, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Each key is written only when it is present and non-null, so an absent total keeps its
        // previously cached value.
        if (!result.isNull("totalQty")) {
            putSharedPreString("sp_cart_num", result.optString("totalQty"))
        }
        if (!result.isNull("supplierTotalQty")) {
            putSharedPreString("sp_cart_ds_num", result.optString("supplierTotalQty"))
        }
        if (!result.isNull("specialTotalQty")) {
            putSharedPreString("sp_cart_sc_num", result.optString("specialTotalQty"))
        }
        presenter.mvpView.loadCartKindNum()
    }
}
