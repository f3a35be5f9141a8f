/*
 * Checks an order before confirmation. A successful JSON object yields its orderId text for
 * onSuccess. An error response runs the base handling, then onFailure, which receives no message
 * or status.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class OrderConfirmCheckCallback(private val presenter: MinAppPresenter,
                                private val onSuccess: (String) -> Unit,
                                private val onFailure: () -> Unit,
                                private val isShowDialog: Boolean,
                                isCancelable: Boolean,
                                activity: Activity?) : NetworkCallbackImpl(isCancelable, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // isNull is true both for a missing key and for JSON null, so either case gives "".
        // Without the check, {"orderId":null} would come back from optString as the text "null".
        val orderId: String = if (result.isNull("orderId")) "" else result.optString("orderId")
        onSuccess(orderId)
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        onFailure()
    }
}
