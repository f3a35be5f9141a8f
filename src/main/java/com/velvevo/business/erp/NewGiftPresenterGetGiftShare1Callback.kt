/*
 * Network callback that passes the qrcodeByte string from a successful reply to the success action
 * and calls the failure action whenever the base class reports an error reply.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class NewGiftPresenterGetGiftShare1Callback internal constructor(
        private val presenter: NewGiftPresenter,
        private val successCallback: (qrCodeBitmap: String) -> Unit,
        private val failureCallback: () -> Unit,
        showDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // An absent or null qrcodeByte triggers neither action.
        if(!result.isNull("qrcodeByte")){
            successCallback.invoke(result.optString("qrcodeByte"))
        }
    }

    /**
     * The base handling runs first, then the failure action, which receives no message or status.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failureCallback.invoke()
    }
}
