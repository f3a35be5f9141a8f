/*
 * Delivers SalerCommissionBean lists to successCallback from either a bare JSON array or an
 * object's details array, and runs failure after an error status or a thrown failure; every
 * override calls super first.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

open class GetSalerCommissionListCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SalerCommissionBean>) -> Unit,
    private val failure:()->Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
):NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = GetSalerCommissionListArrayTypeToken().type
        successCallback(result.toString().generateList<SalerCommissionBean>(type))
    }
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // optJSONArray gives null when details is missing or not an array; with the empty
        // fallback, the callback still runs and gets the list parsed from [] instead of being
        // skipped.
        val array = result.optJSONArray("details") ?: JSONArray()
        val type = GetSalerCommissionListAnyTypeToken().type
        successCallback(array.toString().generateList<SalerCommissionBean>(type))
    }
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failure()
    }
}
