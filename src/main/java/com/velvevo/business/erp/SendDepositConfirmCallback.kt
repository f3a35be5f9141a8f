/*
 * Signals the caller when the deposit send confirmation succeeds. Both base success paths, with or
 * without a JSON body, end in the same no-argument callback.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class SendDepositConfirmCallback (private val presenter: PosCashPresenter,
                                  private val successCallback:() -> Unit,
                                  b: Boolean,
                                  activity: Activity?
) : NetworkCallbackImpl(b, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback()
    }

    override fun success() {
        super.success()
        successCallback()
    }
}
