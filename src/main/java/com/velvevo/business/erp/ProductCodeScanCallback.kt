package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import org.json.JSONArray

/**
 * @description 网络请求返回
 *
 */
class ProductCodeScanCallback(
        private val presenter: ProductPresenter,
        private val successCallback: (List<ProductCodeScanBean>) -> Unit,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    /**
     * Same array parsing as ProBarcodeSearchCallback but into ProductCodeScanBean; errors
     * get only the inherited handling.
     */
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = ProductCodeScanTypeToken().type
        successCallback(result.toString().generateList(type))
    }
}
