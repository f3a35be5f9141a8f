/*
 * Passes success of a direct-send order request to the caller's onSuccess, after
 * NetworkCallbackImpl's own handling, from either success path.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class DirectSendOrderCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    /**
     * The content of the result is ignored here.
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
