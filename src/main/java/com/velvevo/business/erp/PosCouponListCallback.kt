/*
 * Network callback that loads a coupon list. On a success result it parses dataList into
 * CouponPosBean items and passes them to success; otherwise it shows the result text in a dialog.
 * Exceptions are printed, and their message, or their string form when there is no message, is
 * shown instead.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class PosCouponListCallback(private val presenter: PosCashPresenter,
                            private val success: (MutableList<CouponPosBean>) -> Unit,
                            isShowDialog: Boolean,
                            activity: Activity)
    : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            if (!result.isNull("result") && result.optString("result") == "success") {
                // The list starts empty, so a success response without dataList still calls
                // success, with an empty list.
                var list: MutableList<CouponPosBean> = ArrayList()
                if (!result.isNull("dataList")) {
                    val array = result.getJSONArray("dataList")
                    val type = PosCouponListType().type
                    list = generateList(array.toString(), type)
                }
                success.invoke(list)
            } else {
                createMsgDialog(activity!!, "温馨提示", result.optString("result"), false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let { createMsgDialog(it, "温馨提示", e.message ?: e.toString(), false) }
        }
    }
}
