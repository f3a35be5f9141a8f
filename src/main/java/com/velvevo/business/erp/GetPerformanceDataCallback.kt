/*
 * Handles a JSON array reply: after the base handling, the array text is parsed into a
 * List<PerformanceBean> for successCallback. No error or failure override exists, so those
 * outcomes stay with NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

internal open class GetPerformanceDataCallback(
    private val presenter: DataPresenter,
    private val successCallback: (List<PerformanceBean>) -> Unit,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        successCallback.invoke(
            result.toString().generateList(GetPerformanceDataSuccessArrayType().type)
        )
    }
}
