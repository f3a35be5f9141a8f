/*
 * Reads the refund deposit confirmation amounts from a successful response. It passes all five to
 * the caller as strings, in the order total, cash, points, receivable and points-cash coefficient.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class RefundDepositConfirmCallback(private val presenter:PosCashPresenter,
                                   private val successCallback:(  String,   String,   String,   String,   String) -> Unit,
                                   b: Boolean,
                                   activity: Activity?
) : NetworkCallbackImpl(b, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        super.successAny(result)
        var  totalAmount=""
        var  totalCashAmount=""
        var  totalPointAmount=""
        var  receivableAmount=""
        var  pointsCashCoefficient=""
        // The other fields are read only when totalAmount is present and non-null; otherwise all
        // five stay empty strings. The cash figure comes from the key totalCashAmout.
        if (!result.isNull("totalAmount")){
            totalAmount=result.optString("totalAmount")
            totalCashAmount=result.optString("totalCashAmout")
            totalPointAmount=result.optString("totalPointAmount")
            receivableAmount=result.optString("receivableAmount")
            pointsCashCoefficient=result.optString("pointsCashCoefficient")
        }

        // The callback runs even when no amounts were found, so callers must accept empty strings.
        successCallback(totalAmount,totalCashAmount,totalPointAmount,receivableAmount,pointsCashCoefficient)
    }
}
