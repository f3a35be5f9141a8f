/*
 * Handles a return-order list response. When "result" equals "success" and "dataList" is present,
 * it converts the array to PosReturnOrderBean items for successCallback. Any other "result" value
 * is shown to the user in a message dialog. An exception thrown while handling is printed and, if
 * an activity exists, shown in the same kind of dialog using its message or its toString text.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PosOrderListCallback(
    private val presenter: PosCashPresenter,
    private val successCallback: (list: MutableList<PosReturnOrderBean>) -> Unit,
    isShowDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // The match is exact and case-sensitive, so a value such as "Success" or an absent
            // field takes the dialog branch.
            if (!result.isNull("result") && result.optString("result").equals("success")) {
                val list: MutableList<PosReturnOrderBean> = mutableListOf()
                if (!result.isNull("dataList")) {
                    successCallback(
                        generateList(
                            result.getJSONArray("dataList").toString(),
                            object : TypeToken<List<PosReturnOrderBean>>() {}.type
                        )
                    )
                }
            } else {
                createMsgDialog(
                    activity!!,
                    "温馨提示",
                    result.optString("result"),
                    false
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let {
                createMsgDialog(
                    it,
                    "温馨提示",
                    e.message ?: e.toString(),
                    false
                )
            }
        }
    }
}
