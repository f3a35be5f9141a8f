/*
 * Reports a saved refund deposit to the caller. The JSON-result and plain success paths of the
 * base class both end by running the same no-argument callback.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class RefundDepositSaveCallback(private val presenter: PosCashPresenter,
                        private val successCallback:() -> Unit,
                        b: Boolean,
                        activity: Activity?
) : NetworkCallbackImpl(b, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback()
    }

    override fun success() {
        super.success()
        successCallback()
    }
}
