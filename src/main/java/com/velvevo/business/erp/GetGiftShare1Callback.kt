/*
 * Delivers the response's qrcodeByte string to a success lambda. Every other outcome, including a
 * server-reported error, goes to a no-argument failure lambda, so the caller is signalled in each
 * handled case.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONException
import org.json.JSONObject

class GetGiftShare1Callback(
    private val presenter: ChildPresenter,
    private val success: (String) -> Unit,
    private val failure: () -> Unit,
    isShowLoading: Boolean,
    activity: Activity
      ) : NetworkCallbackImpl(isShowLoading, activity) {


    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing or JSON-null qrcodeByte calls the failure handler, so the caller still gets
        // a signal.
        if (!result.isNull("qrcodeByte")){
            // optString returns the value as text, converting a non-string value rather than
            // rejecting it.
            success(result.optString("qrcodeByte"))
        } else {
            failure()
        }

    }

    @Throws(JSONException::class)
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure()
    }
}
