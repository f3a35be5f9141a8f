/*
 * Network callback for a category request. A JSON array response is parsed into a ProCategoryBean
 * list and given to successCallback. An error status and a transport failure both call
 * failureCallback without arguments.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import org.json.JSONArray
import org.json.JSONObject

/**
 * @description 网络请求返回
 *
 */
class GetCategoryCallback(
    private val presenter: ProductPresenter,
    private val successCallback: (List<ProCategoryBean>) -> Unit,
    private val failureCallback: () -> Unit,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // The TypeToken keeps the element type List<ProCategoryBean> at runtime for generateList.
        val type = GetCategoryTypeToken().type
        successCallback(result.toString().generateList(type))
    }

    /**
     * The caller gets neither errorMsg nor status here, only the signal that the request did not
     * succeed.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        failureCallback()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        failureCallback()
    }
}
