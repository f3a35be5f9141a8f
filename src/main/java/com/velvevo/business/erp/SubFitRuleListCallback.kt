/*
 * Reads id, deliveryFeeRuleDesc and deliveryFeeRatio from a JSON object reply and passes them to
 * success as strings, in that order.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

class SubFitRuleListCallback(private val presenter: BeAllPresenter, private val success: (String, String, String) -> Unit,
                             private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
    : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // If id is missing or JSON null, success is never called, so the caller gets no
        // notification at all.
        if(!result.isNull("id")) {
            val id = result.optString("id")
            val deliveryFeeRuleDesc = result.optString("deliveryFeeRuleDesc")
            val deliveryFeeRatio = result.optString("deliveryFeeRatio")
            success(id, deliveryFeeRuleDesc, deliveryFeeRatio)
        }
    }
}
