/*
 * Turns a JSON object reply into a PageBean<BizdeptBean> for successCallback, using the generic
 * type held by AllBizdeptSuccessAnyType. An error reply and a thrown failure both route to the
 * same failure lambda, which gets no details. Every override calls NetworkCallbackImpl first, so
 * base handling always runs before the caller's lambda.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONObject

internal open class AllBizdeptCallback(
    private val presenter: DataPresenter,
    private val successCallback: (PageBean<BizdeptBean>) -> Unit,
    private val failure: () -> Unit,
    private val isShowDialog: Boolean,
    showLoading: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback.invoke(
            result.toString().generateEntity(AllBizdeptSuccessAnyType().type)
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
