/*
 * Network callback that turns a success response into a PosCardBean for successCallback. Any other
 * response has its result text shown in a message dialog. Parsing exceptions are printed and shown
 * in a dialog, with fixed fallback text when the exception has no message.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

class PosCardCallback(
        private val presenter: PosCashPresenter,

        private val successCallback: (PosCardBean) -> Unit,
        isShowDialog: Boolean,
        activity: Activity
) : NetworkCallbackImpl(isShowDialog, activity) {
    public override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // Only a present result equal to success counts as success; every other value goes to
            // the dialog.
            if (!result.isNull("result") && result.optString("result") == "success") {
                val type = PosCardType().type
                successCallback.invoke(generateEntity(result.toString(), type))
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The null check on activity keeps the error dialog from throwing a second exception
            // inside the catch block.
            activity?.let { createMsgDialog(it, "温馨提示", e.message ?: "数据解析失败", false) }
        }
    }
}
