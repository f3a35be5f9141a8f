/*
 * Calls onSuccess after the base handling, whether the save reply arrives with a JSON object body
 * or through the no-argument success(). Either reply form ends the same way for the caller.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class SaveOrderCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit,
                        private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess()
    }

    override fun success() {
        super.success()
        onSuccess()
    }

}
