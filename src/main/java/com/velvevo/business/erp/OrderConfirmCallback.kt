/*
 * Maps an order confirm response onto two plain callbacks. Either success path, with or without a
 * JSON object, ends in onSuccess. successError runs the base error handling and then onFailure. No
 * response data or error message is passed on, so callers learn only the outcome.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class OrderConfirmCallback(private val presenter: MinAppPresenter,
                           private val onSuccess: () -> Unit,
                           private val onFailure: () -> Unit,
                           private val isShowDialog: Boolean,
                           isCancelable: Boolean,
                           activity: Activity?) : NetworkCallbackImpl(isCancelable, activity) {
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
}
