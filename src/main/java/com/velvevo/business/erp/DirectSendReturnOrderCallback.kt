/*
 * Tells the caller that a direct-send return order request succeeded, running onSuccess after
 * NetworkCallbackImpl's handling, whichever success method fires.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class DirectSendReturnOrderCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    /**
     * The response body is dropped, so callers get no data.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess()
    }

    override fun success() {
        super.success()
        onSuccess()
    }
}
