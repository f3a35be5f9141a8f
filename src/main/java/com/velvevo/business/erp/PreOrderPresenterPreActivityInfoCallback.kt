/*
 * Reads the bizType and status strings from a JSON object response and passes them, in that order,
 * to the supplied two-argument function.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class PreOrderPresenterPreActivityInfoCallback internal constructor(private val presenter: PreOrderPresenter,
                                                       private val successCallback: (String, String) -> Unit,
                                                       private val isShowDialog: Boolean,
                                                       showDialog: Boolean,
                                                       activity: Activity): NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing or JSON-null bizType skips the callback entirely. Status is not checked, so an
        // absent status still reaches the callback as optString's default.
        if (!result.isNull("bizType")) {
            successCallback(result.optString("bizType"), result.optString("status"))
        }
    }
}
