/*
 * Reads a JSON-array response into a List of SaleReportBean through generateList with
 * GetSaleSnalyzeListTypeToken, then passes the list to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class GetSaleSnalyzeListCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SaleReportBean>) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        // The super call comes first, so the base class finishes with the array before the caller
        // gets the report list.
        super.successArray(result)
        val type = GetSaleSnalyzeListTypeToken().type
        successCallback(result.toString().generateList<SaleReportBean>(type))
    }

}
