/*
 * Parses a JSON-array response into a List of SalerCommissionBean using generateList and
 * GetSalerCommissionDetailTypeToken, and delivers that list to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class GetSalerCommissionDetailCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SalerCommissionBean>) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
):NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        // The base array handling runs first, and only then is the caller given the commission
        // details.
        super.successArray(result)
        val type = GetSalerCommissionDetailTypeToken().type
        successCallback(result.toString().generateList<SalerCommissionBean>(type))
    }

}
