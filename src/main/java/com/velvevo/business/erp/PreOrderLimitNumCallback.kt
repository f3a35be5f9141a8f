/*
 * Reads the reserve-order maximum count and its tips text from a reply. The success lambda
 * receives both strings. The failure lambda runs on a transport failure or an error reply.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class PreOrderLimitNumCallback(val presenter: PreOrderPresenter, private val success: (maxNum: String, tips: String) -> Unit, private val failure: () -> Unit, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // If reserveOrderMaxNum is absent or JSON null, neither lambda runs, so the caller hears
        // nothing back.
        if (!result.isNull("reserveOrderMaxNum")) {
            success(result.getString("reserveOrderMaxNum"), result.getString("orderTips"))
        }
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failure()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure()
    }
}
