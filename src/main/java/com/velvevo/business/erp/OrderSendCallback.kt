/*
 * Both server success paths, an object payload or a plain success, run the base handling first and
 * then the caller's success lambda.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

internal class OrderSendCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: () -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    /**
     * The JSON body is not read here; only its arrival matters before success runs.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke()
    }

    /**
     * This success path carries no body but reaches the same success lambda as successAny.
     */
    override fun success() {
        super.success()
        success.invoke()
    }
}
