/*
 * Maps the four outcomes of a request onto two caller-supplied actions. Either success path, with
 * or without a JSON body, runs onSuccess, and a server error or a transport failure runs
 * onFailure, each after the base class has handled it.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

internal class CartPresenterDeiveryCartSelectCallback(
    private val presenter: CartPresenter,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    showDialog: Boolean,
    activity: Activity) :
    NetworkCallbackImpl(showDialog, activity) {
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
