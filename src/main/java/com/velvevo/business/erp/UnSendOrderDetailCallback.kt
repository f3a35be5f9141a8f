/*
 * Parses a JSON object reply into a SubOrderDetailBean through UnSendOrderDetailTypeToken. It
 * hands the bean to success after the base success handling. Error and failure replies get only
 * the inherited handling.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class UnSendOrderDetailCallback(private val presenter: BeAllPresenter, private val success: (SubOrderDetailBean) -> Unit,
                                private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = UnSendOrderDetailTypeToken().type
        success(result.toString().generateEntity(type))
    }

}
