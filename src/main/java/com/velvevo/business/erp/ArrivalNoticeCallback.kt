/*
 * Turns an arrival-notice response into one string for the success lambda, after the base class
 * has handled the result first.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

/**
 * 获取到货提醒回调
 */
class ArrivalNoticeCallback(
    private val presenter: CartPresenter,       //presenter
    private val success: (String) -> Unit,       //获取成功
    private val isShowDialog: Boolean,           //是否显示dialog
    isDestroyDia: Boolean,
    activity: Activity)  : NetworkCallbackImpl(isDestroyDia, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        ArrivalNoticeTypeToken().type
        // isNull is true both for a missing key and for JSON null, so either case yields "N".
        val isContact = if (!result.isNull("arrivalNoticeValidDays")) {
            result.optString("arrivalNoticeValidDays")
        } else {
            "N"
        }
        success(isContact)
    }
}
