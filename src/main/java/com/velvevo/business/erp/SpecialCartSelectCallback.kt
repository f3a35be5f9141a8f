/*
 * Turns a selection response into one of two plain lambdas: onSuccess after either success hook,
 * and onFailure after an error status or a failed request. Each override runs the base handling
 * before calling the lambda.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

/**
 * @desc 特供商品选择状态修改通知
 */
class SpecialCartSelectCallback(val presenter: CartPresenter, val onSuccess: () -> Unit, val onFailure: () -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess()
    }

    override fun success() {
        super.success()
        onSuccess()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        onFailure()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        onFailure()
    }
}
