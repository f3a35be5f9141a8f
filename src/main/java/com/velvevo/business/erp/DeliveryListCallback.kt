/*
 * Parses the delivery cart's product list and hands it to the success lambda. It then compares the
 * server's total quantity with the cached cart count, stores it and broadcasts add_cart_num only
 * when it changed. Transport failures go to the failure lambda, and error statuses go to the view.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString

import org.json.JSONObject

/**
 * 获取配送购物车商品列表回调
 */
class DeliveryListCallback(
    private val presenter: CartPresenter,   //presenter
    private val success: (MutableList<ProductBean>) -> Unit,       //获取成功
    private val isFailLoad: Boolean,    //是否加载失败
    private val failure: () -> Unit,       //获取失败
    private val isShowDialog: Boolean,           //是否显示dialog
    isdestoryDia: Boolean,
    activity: Activity)  : NetworkCallbackImpl(isdestoryDia, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        Log.d("loadDeliveryList","===========result:"+result.toString())
        val jsonArray = result.optJSONArray("datas")
        // A missing or empty datas array still calls success, with an empty list, so the caller
        // always gets a list.
        if (jsonArray != null && jsonArray.length() > 0) {
            success(generateList(jsonArray.toString(), DeliveryListTypeToken().type))
        } else {
            success(arrayListOf())
        }
        //更新购物车商品数量信息
        val totalQty = result.optJSONObject("sumInfo")?.optString("totalQty") ?: return
        // Only a changed total is stored and broadcast: cached "3" with server "3" does nothing. A
        // missing sumInfo returns before this check.
        if (totalQty != getSharedPreString("sp_cart_num", "")) {
            putSharedPreString("sp_cart_num", totalQty)
            notifyReceivers("add_cart_num")
        }
    }

    /**
     * Does not call super. It dismisses the dialog itself, calls failure only when isFailLoad is
     * false, and swallows any exception.
     */
    override fun fail(t: Throwable?) {
        try{
            dismiss()
            if (!isFailLoad) {
                failure()
            }
        }catch(e: Exception){

        }

    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        try {
            presenter.mvpView.deletProFail()
        }catch (e:Exception){
        }

    }
}
