/*
 * Network callback for adding a pre-order product. It ignores any response body and calls
 * successCallback when the base class reports success.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

import org.json.JSONObject

/**
 * @description 网络请求返回
 *
 */
class ProductPresenterAddPreOrderProCallback(
        private val presenter: ProductPresenter,
        private val successCallback: () -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    /**
     * The object-result path and the bodyless success path both end in the same successCallback.
     * The caller is notified whichever way success arrives.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        successCallback()
    }

    override fun success() {
        super.success()
        successCallback()
    }
}
