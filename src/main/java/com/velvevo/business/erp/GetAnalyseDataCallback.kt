/*
 * Handles a JSON object reply by running the base success handling, then giving successCallback a
 * MinAppDataBean built from the reply text. Error and failure paths are not overridden, so they go
 * only through NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

internal open class GetAnalyseDataCallback(
    private val presenter: DataPresenter,
    private val successCallback: (MinAppDataBean) -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback.invoke(
            result.toString().generateEntity(GetAnalyseDataSuccessAnyType().type)
        )
    }
}
