/*
 * Pulls the available balance out of an account reply and passes it to onSuccess as a string.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class GetSubAccountBalanceCallback(private val presenter: BeAllPresenter, private val onSuccess: (String) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A missing key or a JSON null skips the callback; {"availableBalance": 12.5} yields
        // "12.5".
        if (!result.isNull("availableBalance"))
            onSuccess.invoke(result.optString("availableBalance"))
    }
}
