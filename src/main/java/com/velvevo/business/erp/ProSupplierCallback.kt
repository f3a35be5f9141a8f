/*
 * Handles a supplier response. After the base success handling, the whole result object is parsed
 * as a page of suppliers and given to the presenter's view.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class ProSupplierCallback(private val presenter: ProductPresenter,
                                 private val isShowDialog: Boolean, isShowFailToast: Boolean, activity: Activity)
    : NetworkCallbackImpl(isShowFailToast, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The full response is parsed rather than a nested key, so the page fields must sit at the
        // top level.
        presenter.mvpView.proSupplierSuccess(generateEntity(result.toString(), ProSupplierType().type))
    }
}
