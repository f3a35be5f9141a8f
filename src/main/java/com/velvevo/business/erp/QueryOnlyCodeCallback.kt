/*
 * Invokes the sucess lambda after the base handling when the server returns an object or a
 * non-empty array. The two success shapes are treated differently. An object always triggers the
 * lambda. An array triggers it only if it has at least one element.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONArray
import org.json.JSONObject

internal class QueryOnlyCodeCallback constructor(
        private val presenter: MinAppPresenter,
        private val sucess: () -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // For example, a reply of [] runs only the base handling, and the lambda is not called.
        if (result.length() > 0) {
            sucess.invoke()
        }
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        sucess.invoke()
    }
}
