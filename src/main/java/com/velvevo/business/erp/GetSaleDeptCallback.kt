/*
 * Converts a JSON-array response into a List of SaleDeptBean with generateList and
 * GetSaleDeptTypeToken, and passes the list on to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

open class GetSaleDeptCallback(
    private val presenter:DataPresenter,
    private val successCallback:(List<SaleDeptBean>) -> Unit,
    private val isShowDialog: Boolean,
    isShowDialogAgain: Boolean,
    activity: Activity
): NetworkCallbackImpl(isShowDialogAgain,activity) {

    override fun successArray(result: JSONArray) {
        // The super call runs before parsing, so the base handling is finished before the caller's
        // code runs.
        super.successArray(result)
        val type = GetSaleDeptTypeToken().type
        successCallback(result.toString().generateList<SaleDeptBean>(type))
    }

}
