/*
 * Delivers search-association results. An array response is parsed into search product beans for
 * the success lambda. Network failures and error statuses both just invoke the failure lambda.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import org.json.JSONArray
import org.json.JSONObject

class SearchConnectProCallback(private val presenter: ProductPresenter,
                               private val success: (searchProductBeans: List<SearchProductBean>) -> Unit,
                               private val failure: () -> Unit,
                               isShowFailToast: Boolean, activity: Activity)
    : NetworkCallbackImpl(isShowFailToast, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        success(generateList(result.toString(), SearchConnectProType().type))
    }

    /**
     * There is no super call here, so only the failure lambda runs for this case. The same holds
     * for successError below.
     */
    override fun fail(t: Throwable?) {
        failure()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        failure()
    }
}
