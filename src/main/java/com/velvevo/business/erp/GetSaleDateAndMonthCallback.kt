/*
 * Turns a JSON-array response into a List of SaleDateMonthBean through generateList and
 * GetSaleDateAndMonthTypeToken, then hands that list to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class GetSaleDateAndMonthCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SaleDateMonthBean>) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        // The base class sees the raw array first, and only after that does the caller get the
        // parsed list.
        super.successArray(result)
        val type = GetSaleDateAndMonthTypeToken().type
        successCallback(result.toString().generateList<SaleDateMonthBean>(type))
    }

}
