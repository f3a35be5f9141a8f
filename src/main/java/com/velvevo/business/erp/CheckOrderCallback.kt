/*
 * Runs the caller's onSuccess when an order check succeeds, through either success override, after
 * NetworkCallbackImpl's own success handling has run.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class CheckOrderCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        // The JSON result is not read; only completion matters.
        super.successAny(result)
        onSuccess()
    }

    override fun success() {
        super.success()
        onSuccess()
    }
}
