/*
 * Handles a JSON array reply: after the base handling, the array text is parsed into a
 * List<DataStateBean> for successCallback. An error reply and a thrown failure both lead, after
 * their base handling, to the same failure lambda, which receives neither the message, the status
 * nor the throwable.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

internal open class GetDataStateListCallback(
    private val presenter: DataPresenter,
    private val successCallback: (List<DataStateBean>) -> Unit,
    private val failure: () -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        successCallback.invoke(
            result.toString().generateList(GetDataStateListSuccessArrayType().type)
        )
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failure.invoke()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failure.invoke()
    }
}
