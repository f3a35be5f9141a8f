/*
 * Both server success paths, an object payload or a plain success, run the base handling first and
 * then the caller's success lambda.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

internal class SaveProInfoCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: () -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    /**
     * The JSON body is ignored; only its arrival triggers success.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke()
    }

    override fun success() {
        super.success()
        success.invoke()
    }
}
