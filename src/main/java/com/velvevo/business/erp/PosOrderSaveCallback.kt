/*
 * Reports the outcome of saving a POS order. The posOrderId goes to success twice: first at once
 * with false, then with true when the user dismisses the result dialog. Error replies are shown in
 * a dialog, with one message normalized.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.view.View
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

class PosOrderSaveCallback(private val presenter: PosCashPresenter,
                           val success: (Boolean, String) -> Unit,
                           private val isShowDialog: Boolean, isShowLoading: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // A missing posOrderId becomes the empty string, so both invocations receive a String.
            val posOrderId = if (!result.isNull("posOrderId")) {
                result.optString("posOrderId")
            } else {
                ""
            }
            success.invoke(false, posOrderId)
            val msg = result.optString("result").toString()
            createMsgDialog(activity!!, "温馨提示", msg, false, null, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    success.invoke(true, posOrderId)
                }
            })
        } catch (e: Exception) {
        }

    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        // The base successError is not called; dismiss is invoked here before the dialog.
        dismiss()
        // Any error message containing this phrase is replaced by the phrase alone with a
        // full-width exclamation mark. All other messages are shown unchanged.
        val msg = if (errorMsg.contains("存在未收金额，不允许结账")) {
            "存在未收金额，不允许结账！"
        } else {
            errorMsg
        }
        createMsgDialog(activity!!, "温馨提示", msg, false)
    }

}
