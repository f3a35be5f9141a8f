/*
 * Handles the reply to saving a returned order. On a "success" result the nested returnInfo object
 * is parsed into a PosReturnSettleInfo for successCallback. Otherwise the result text appears in a
 * dialog, and exceptions are printed and shown.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderReturnSaveCallback(private val presenter: PosCashPresenter,
                                 private val successCallback: (PosReturnSettleInfo) -> Unit,
                                 isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // Both conditions must hold, so a missing result and any text other than "success"
            // both go to the dialog branch.
            if (!result.isNull("result") && result.optString("result") == "success") {
                val type = object : TypeToken<PosReturnSettleInfo>() {

                }.type
                // No dataList check is made here; only the returnInfo member is mapped.
                val entity = generateEntity<PosReturnSettleInfo>(result.optJSONObject("returnInfo").toString(), type)
                successCallback.invoke(entity)
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let { createMsgDialog(it, "温馨提示", e.message ?: e.toString(), false) }
        }

    }
}
