/*
 * Calls onSuccess after the base handling for both success forms, the JSON object reply and the
 * no-argument success(). The caller sees one outcome whichever form the server uses.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class SaveReturnOrderCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit,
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
