/*
 * Network callback that tells the caller whether a card payment needs a pay password, by passing
 * the server's needPayPassword flag to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class CheckPosCardValidCallback(
        private val presenter: PosCashPresenter,
        private val successCallback: (Boolean) -> Unit,
        isShowDialog: Boolean,
        activity: Activity
) : NetworkCallbackImpl(isShowDialog, activity) {
    public override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // When needPayPassword is missing or null, the callback is skipped entirely, so the
            // caller never receives false in that case.
            if (!result.isNull("needPayPassword")) {
                successCallback.invoke(result.optBoolean("needPayPassword"))
            }
        } catch (e: Exception) {
        }
    }
}
