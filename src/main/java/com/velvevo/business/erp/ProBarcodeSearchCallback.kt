/*
 * Network callback for a barcode search. A JSON array response is parsed into a ProductBean list
 * for successCallback. Errors and failures reach failureCallback as a message string.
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
class ProBarcodeSearchCallback(
    private val presenter: ProductPresenter,
    private val successCallback: (List<ProductBean>) -> Unit,
    private val failureCallback: (String) -> Unit,
    showDialog: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = ProBarcodeSearchTypeToken().type
        successCallback(result.toString().generateList(type))
    }

    /**
     * This does not call super. Only dismiss runs before the server's errorMsg is passed on
     * unchanged.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        dismiss()
        failureCallback(errorMsg)
    }

    /**
     * This also skips super. It sends a fixed user-facing network-error message in place of the
     * Throwable's text.
     */
    override fun fail(t: Throwable?) {
        dismiss()
        failureCallback("网络异常，请稍后重试！")
    }
}
