/*
 * Interprets a payment status query reply. Status 0 calls success and status 1 calls failure with
 * "1". Every other outcome calls failure with "2", including a missing status, an error reply and
 * a transport failure.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog
import org.json.JSONObject

class PosPayStatusQueryCallback(private val presenter: PosCashPresenter,
                                private val success: () -> Unit,
                                private val failure: (String) -> Unit,
                                isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp", "=========successAny1:")
        try {
            // Example: status 1 passes this check and reaches failure("1"). Status 2, or no status
            // field, goes to the else branch, which also shows the result text in a dialog.
            if (!result.isNull("status") && (result.optInt("status") == 0 || result.optInt("status") == 1)) {
                if (result.optInt("status") == 0) {
                    success.invoke()
                } else {
                    failure.invoke("1")
                }
            } else {
                failure.invoke("2")
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
        }

    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        // The base handling runs first, then the caller is told the query failed with code "2".
        super.successError(result, errorMsg, status)
        failure.invoke("2")
    }

    override fun fail(t: Throwable?) {
        // Transport failures report the same "2" code as error replies.
        super.fail(t)
        failure.invoke("2")
    }

}
