/*
 * Handles the server reply for a deposit pickup-return detail list. If a details array exists, its
 * rows are parsed into PosDepositListDetail objects. They are passed to successCallback with nine
 * header strings read from the same reply, after the base handler's successAny.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONObject

class DepositReturnDetailListCallback(val presenter: PosCashPresenter, val successCallback: (ArrayList<PosDepositListDetail>, String, String, String, String, String, String, String, String, String) -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // A missing or null details key skips the callback entirely. Exceptions in this block
            // are swallowed, such as a non-array value or a failed ArrayList cast.
            if (!result.isNull("details")) {
                val details = result.getJSONArray("details")
                val pickupReturnCode = result.optString("pickupReturnCode")
                val pickupCode = result.optString("pickupCode") // 提货单号
                val depositCode = result.optString("depositCode")
                val memberCode = result.optString("memberCode")
                val memberName = result.optString("memberName")
                val description = result.optString("description")
                val pickupReturnDetailNum = result.optString("pickupReturnDetailNum") // 退提总品项数
                val totalPickupReturnQty = result.optString("totalPickupReturnQty") // 退提总数量
                val totalPickupReturnAmount = result.optString("totalPickupReturnAmount") // 退提总金额
                val dtToken = DepositReturnDetailListTypeToken()
                val list = details.toString().generateList<PosDepositListDetail>(dtToken.type) as ArrayList<PosDepositListDetail>
                // Callers depend on this argument order: codes first, then memberName before
                // memberCode, then description and the three totals.
                successCallback.invoke(list, pickupReturnCode, pickupCode, depositCode, memberName, memberCode, description, pickupReturnDetailNum, totalPickupReturnQty, totalPickupReturnAmount)
            }
        } catch (e: Exception) {
        }
    }
}
