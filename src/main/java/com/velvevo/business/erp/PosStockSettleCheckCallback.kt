/*
 * Checks stock before settlement. A "success" reply passes totalDisCountAmount to success, and
 * every other outcome broadcasts notify_pos_cart_dialog. A non-success reply with status 1 shows
 * its message and calls success with an empty string once the dialog is dismissed. Other
 * non-success replies only show the message.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.view.View
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import org.json.JSONObject

class PosStockSettleCheckCallback(private val presenter: PosCashPresenter,
                                  val success: (String) -> Unit,
                                  private val isShowDialog: Boolean, isShowLoading: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                success.invoke(result.optString("totalDisCountAmount"))
            } else {
                // The broadcast is sent before the dialog. The same broadcast is sent from the
                // catch block, successError and fail, so listeners hear of every failed check.
                notifyReceivers("notify_pos_cart_dialog")
                if (!result.isNull("status") && result.optInt("status") == 1) {
                    createMsgDialog(activity!!, "温馨提示", result.optString("result"), false, null, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            success.invoke("")
                        }
                    })
                } else {
                    createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
                }
            }
        } catch (e: Exception) {
            notifyReceivers("notify_pos_cart_dialog")
        }

    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        notifyReceivers("notify_pos_cart_dialog")
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        notifyReceivers("notify_pos_cart_dialog")
    }
}
