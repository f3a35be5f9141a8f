/*
 * Parses a JSON object reply into a SubOrderDeliveryDetailBean through
 * SubDeliveryOrderDetailInfoTypeToken. It passes the bean to successCallback after the base
 * success handling. Error and failure replies get only the inherited handling.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class SubDeliveryOrderDetailCallback(private val presenter: BeAllPresenter, private val successCallback: (SubOrderDeliveryDetailBean) -> Unit,
                                     private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
    : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = SubDeliveryOrderDetailInfoTypeToken().type
        successCallback(result.toString().generateEntity(type))
    }
}
