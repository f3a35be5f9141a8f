/*
 * Network callback that confirms a card password. A success result runs successCallback, and any
 * other result value is shown as the body of a message dialog.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

class PosCardPwdConfirmCallback(
        private val presenter: PosCashPresenter,

        private val successCallback: () -> Unit,
        isShowDialog: Boolean,
        activity: Activity
) : NetworkCallbackImpl(isShowDialog, activity) {
    public override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // The response counts as a failure unless result is present and exactly equal to
            // success.
            if (!result.isNull("result") && result.optString("result") == "success") {
                successCallback.invoke()
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
        }
    }
}
