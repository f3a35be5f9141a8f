/*
 * Reads qrCodeUrl from a successful JSON object response and always passes a string to onSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONException
import org.json.JSONObject

class StoreCodeCallback(
    private val presenter: MinAppPresenter,
    private val onSuccess: (String) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing or null qrCodeUrl becomes an empty string, so onSuccess still runs without a
        // URL; for example {"qrCodeUrl":null} gives "".
        val bean: String = if (result.isNull("qrCodeUrl")) {
            ""
        } else {
            result.optString("qrCodeUrl")
        }
        onSuccess.invoke(bean)
    }

}
