/*
 * Turns a brand list response into BrandBean objects. The base success handling runs first. Then
 * the JSON array's text and the List<BrandBean> type from BrandListTypeToken go to generateList,
 * and the list goes to onSuccess. The empty successError does not call super, so an error response
 * reaches neither the base handling nor onSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray
import org.json.JSONObject

class BrandListCallback(private val presenter: MinAppPresenter,
                        private val onSuccess: (List<BrandBean>) -> Unit,
                        private val isShowDialog: Boolean,
                        isCancelable: Boolean,
                        activity: Activity?) : NetworkCallbackImpl(isShowDialog, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val token = BrandListTypeToken()
        val type = token.type
        val entity: List<BrandBean> = generateList(result.toString(), type)
        onSuccess(entity)
    }

    // Errors of this request are ignored.
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
    }
}
