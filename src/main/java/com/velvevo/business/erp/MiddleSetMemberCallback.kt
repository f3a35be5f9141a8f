/*
 * Network callback that runs when the result is success and posOrderDetail is present. It parses
 * that array into PosProduct items, stores them in the shared posParamsOrderDetail list, and also
 * passes them to success. The shared list is refilled from each qualifying response, so the rest
 * of the app reads the latest order details there.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.base.posParamsOrderDetail
import org.json.JSONObject

class MiddleSetMemberCallback(private val presenter: PosCashPresenter,

                              private val success: (MutableList<PosProduct>) -> Unit,
                              private val isShowDialog: Boolean,
                              isShowDialog1: Boolean,
                              activity: Activity)
    : NetworkCallbackImpl(isShowDialog1, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        LogUtil_d("posHangUp", "=========successAny1:")
        try {
            if (!result.isNull("posOrderDetail")) {
                // All three conditions must hold: posOrderDetail is present, result is present,
                // and result equals success. Otherwise nothing is stored and success is not
                // called.
                if (!result.isNull("result")) {
                    if (result.optString("result") == "success") {
                        val posOrderDetailArray = result.getJSONArray("posOrderDetail")
                        val type = MiddleSetMemberType().type
                        // Clearing first means a repeated response replaces the shared order
                        // details rather than appending to them.
                        posParamsOrderDetail.clear()
                        posParamsOrderDetail.addAll(generateList(posOrderDetailArray.toString(), type))
                        // If parsing throws, the catch block below stops the work, and success is
                        // not called.
                        success.invoke(generateList(posOrderDetailArray.toString(), type))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
