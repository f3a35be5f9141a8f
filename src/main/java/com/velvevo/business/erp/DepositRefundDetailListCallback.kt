/*
 * Handles the server reply for a deposit refund's detail list. When a details array is present, it
 * parses the rows and forwards them to successCallback together with the refund header fields. The
 * base NetworkCallbackImpl handling runs first.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class DepositRefundDetailListCallback(val presenter: PosCashPresenter, val successCallback: (ArrayList<PosDepositListDetail>, String, String, String, String, String, String, String, String) -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // Without a details array nothing is reported. Any exception below is caught and
            // ignored, including a failed parse or ArrayList cast, so successCallback never fires
            // in that case.
            if (!result.isNull("details")) {
                val details = result.getJSONArray("details")
                val refundCode = result.optString("refundCode")
                val depositCode = result.optString("depositCode")
                val memberCode = result.optString("memberCode")
                val memberName = result.optString("memberName")
                val description = result.optString("description")
                val refundDetailNum = result.optString("refundDetailNum") // 退押总品项数
                val totalRefundQty = result.optString("totalRefundQty") // 退押总数量
                val totalRefundAmount = result.optString("totalRefundAmount") // 退押总金额
                val dtToken = DepositRefundDetailListTypeToken()
                val list = details.toString().generateList<PosDepositListDetail>(dtToken.type) as ArrayList<PosDepositListDetail>
                // Arguments follow the lambda's parameter order, with memberName passed before
                // memberCode.
                successCallback.invoke(list, refundCode, depositCode, memberName, memberCode, description, refundDetailNum, totalRefundQty, totalRefundAmount)
            }
        } catch (e: Exception) {
        }
    }
}
