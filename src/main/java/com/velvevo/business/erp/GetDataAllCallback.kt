/*
 * Handles a JSON object reply by running the base success handling, logging the whole reply, then
 * handing successCallback a SaleCurrentMonthBean parsed from it. Errors and failures are not
 * overridden, so they reach only NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

internal open class GetDataAllCallback(
    private val presenter: DataPresenter,
    private val successCallback: (SaleCurrentMonthBean) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Debug log under the tag "getDataAll" holding the full reply text, written before parsing
        // so it appears even if parsing then fails.
        Log.d("getDataAll","======result:${result.toString()}");
        successCallback.invoke(
            result.toString().generateEntity(GetDataAllSuccessAnyType().type)
        )
    }
}
