/*
 * Routes both success hooks of a direct cart selection request to one success lambda and both
 * error paths to failure, each after the base class handling runs.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

/**
 * 直送购物车商品选择回调
 */
class DirectCartSelectCallback(
    private val presenter: CartPresenter,   //presenter
    private val success: () -> Unit,       //选择成功
    private val failure: () -> Unit,       //选择失败
    isShowDialog: Boolean,           //是否显示dialog
    activity: Activity)  : NetworkCallbackImpl(isShowDialog, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke()
    }

    /**
     * Overriding this as well as successAny means either base success hook reaches the success
     * lambda.
     */
    override fun success() {
        super.success()
        success.invoke()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failure()
    }
}
