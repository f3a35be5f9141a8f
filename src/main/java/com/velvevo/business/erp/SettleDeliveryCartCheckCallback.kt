/*
 * Handles the pre-settlement check for normal goods. A result with a status field is unpacked into
 * five values for success. An error carrying detailIds sends the parsed id list and the message to
 * failure.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import org.json.JSONObject

/**
 * 普通结算过程检验回调
 */
class SettleDeliveryCartCheckCallback(
    private val presenter: CartPresenter,
    private val success: (Int, String, String, String, String) -> Unit,
    private val failure: (MutableList<String>, String) -> Unit,
    activity: Activity)  : NetworkCallbackImpl(activity = activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Without a non-null status, neither lambda is called. Missing string fields arrive as
        // empty strings through optString.
        if (!result.isNull("status")) {
            val resultStatus = result.optInt("status")
            val productId = result.optString("productId")
            val periodId = result.optString("periodId")
            val saleAttributeId = result.optString("saleAttributeId")
            val message = result.optString("message")
            success(resultStatus, productId, periodId, saleAttributeId, message)
        }
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        // Only a non-null result with a present, non-null detailIds takes this branch, and the
        // dialog is dismissed before failure runs. Anything else uses the base error handling.
        if (result?.isNull("detailIds") != null && !result.isNull("detailIds")) {
            dismiss()
            val jsonArray = result.getJSONArray("detailIds")
            failure(generateList(jsonArray.toString(), SettleDeliveryCheckDetailIdsTypeToken().type), errorMsg)
        } else {
            super.successError(result, errorMsg, status)
        }
    }
}
