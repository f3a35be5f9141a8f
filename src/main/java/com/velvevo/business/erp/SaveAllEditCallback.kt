/*
 * Maps network outcomes to two caller lambdas. A plain success runs success. Both a transport
 * failure (fail) and a server-reported error (successError) run failure. Each override calls the
 * base implementation before invoking the lambda.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

internal class SaveAllEditCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: () -> Unit,
        private val failure: () -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun success() {
        super.success()
        success.invoke()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failure.invoke()
    }

    /**
     * A server reply flagged as an error is routed to failure, just like a thrown error.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure.invoke()
    }
}
