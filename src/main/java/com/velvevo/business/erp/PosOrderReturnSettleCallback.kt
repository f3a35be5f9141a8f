/*
 * Handles the reply to a return settle request. A "success" result that has a dataList is parsed
 * whole into a PosAllSettleBean for successCallback. Any other result text appears in a dialog,
 * and exceptions are printed and shown.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderReturnSettleCallback(private val presenter: PosCashPresenter,
                                   private val successCallback: (PosAllSettleBean) -> Unit,
                                   isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                // A success reply lacking dataList produces neither the callback nor a dialog.
                if (!result.isNull("dataList")) {
                    val type = object : TypeToken<PosAllSettleBean>() {

                    }.type
                    val entity = generateEntity<PosAllSettleBean>(result.toString(), type)
                    successCallback.invoke(entity)
                }
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception message, or its toString when the message is null, is shown only if an
            // activity exists.
            activity?.let { createMsgDialog(it, "温馨提示", e.message ?: e.toString(), false) }
        }

    }
}
