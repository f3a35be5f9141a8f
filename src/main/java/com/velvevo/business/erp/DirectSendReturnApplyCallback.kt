/*
 * Reports a successful direct-send return application by calling onSuccessBack once the base
 * callback's success handling has finished, for either success override.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class DirectSendReturnApplyCallback(private val presenter: BeAllPresenter, private val onSuccessBack: () -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccessBack()
    }

    /**
     * The argument-free success path triggers the same action.
     */
    override fun success() {
        super.success()
        onSuccessBack()
    }
}
