/*
 * Handles the reply to a settle request for picked-up returned orders. A "success" result that has
 * a dataList is parsed into a PosAllPickUpSettleBean for successCallback. Any other result text is
 * shown in a message dialog, and exceptions are printed and shown the same way.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderPickUpReturnSettleCallback(private val presenter: PosCashPresenter,
                                         private val successCallback: (PosAllPickUpSettleBean) -> Unit,
                                         isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                // A success reply that lacks dataList ends silently, with neither the callback nor
                // a dialog.
                if (!result.isNull("dataList")) {
                    val type = object : TypeToken<PosAllPickUpSettleBean>() {

                    }.type
                    // The whole reply object is passed to generateEntity, not just its dataList
                    // member.
                    val entity = generateEntity<PosAllPickUpSettleBean>(result.toString(), type)
                    successCallback.invoke(entity)
                }
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let { createMsgDialog(it, "温馨提示", e.message ?: e.toString(), false) }
        }

    }
}
