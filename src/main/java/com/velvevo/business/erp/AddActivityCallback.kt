/*
 * Pulls the activityId field out of a successful JSON object response and reports it to onSuccess
 * as a string.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONException
import org.json.JSONObject

class AddActivityCallback(
    private val presenter: MinAppPresenter,
    private val onSuccess: (String) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        var bean: String? = null

        // isNull is true for a missing key or a JSON null, and then onSuccess is not called at
        // all; optString turns a numeric id such as 42 into "42".
        if (!result.isNull("activityId")) {
            bean = result.optString("activityId")
            onSuccess.invoke(bean)
        }

    }

}
