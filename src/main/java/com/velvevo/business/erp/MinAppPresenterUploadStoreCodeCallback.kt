/*
 * Network callback that runs the caller's sucess lambda after the base handler. It does so whether
 * the reply arrives as a JSON object through successAny or through the no-argument success. The
 * reply contents themselves are never read.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class MinAppPresenterUploadStoreCodeCallback(
    val presenter: MinAppPresenter,
    private val sucess: () -> Unit,
    private val isShowDialog:Boolean,
    showDialog: Boolean,
    activity: Activity) : NetworkCallbackImpl(showDialog,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        sucess()
    }

    override fun success() {
        super.success()
        sucess()
    }
}
