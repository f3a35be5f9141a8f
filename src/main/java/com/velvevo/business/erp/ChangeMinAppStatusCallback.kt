/*
 * Signals a finished status change through a no-argument onSuccess, whether the response arrives
 * with a JSON object body or with no body.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONException
import org.json.JSONObject

class ChangeMinAppStatusCallback(
    private val presenter: MinAppPresenter,
    private val onSuccess: () -> Unit,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Logs the raw body under the tag changeMinAppStatus before notifying.
        Log.d("changeMinAppStatus","===result:$result")
        onSuccess.invoke()
    }

    /**
     * The bodiless success path also invokes onSuccess, so callers get the same signal from either
     * route.
     */
    override fun success() {
        super.success()
        Log.d("changeMinAppStatus","===result:")
        onSuccess.invoke()
    }

}
