/*
 * Network callback that runs the supplied onSuccess action after each of the three success
 * callbacks, once the superclass has handled the result.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONArray
import org.json.JSONObject

class BuryingPointCallback internal constructor(
        private val onSuccess: () -> Unit,
        loading:Boolean
) : NetworkCallbackImpl(loading) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        onSuccess()
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess()
    }

    override fun success() {
        super.success()
        onSuccess()
    }

    /**
     * Error status and failure skip both onSuccess and the superclass, and only call dismiss().
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        dismiss()
    }

    override fun fail(t: Throwable?) {
        dismiss()
    }
}
