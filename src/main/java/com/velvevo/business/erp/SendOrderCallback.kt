/*
 * Runs a no-argument onSuccess action when the network layer reports success, with a JSON body or
 * without one; the loading flag and activity go to NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class SendOrderCallback(private val presenter: BeAllPresenter,
                        private val onSuccess: () -> Unit,
                        private val isShowDialog: Boolean,
                        isShowLoading: Boolean,
                        activity: Activity
                             ) : NetworkCallbackImpl(isShowLoading,activity) {

    /**
     * The parent handler runs first, then onSuccess; the JSON result is not passed on to it.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess.invoke()
    }

    override fun success() {
        super.success()
        onSuccess.invoke()
    }

}
