/*
 * Parses a JSON object reply into a PageBean of SubReturnOrderBean items through
 * ReturnOrderListTypeToken. It passes the page to success after the base success handling has run.
 * Error and failure replies get only the inherited handling.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class ReturnOrderListCallback(private val presenter: BeAllPresenter, private val success: (PageBean<SubReturnOrderBean>) -> Unit,
                              private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = ReturnOrderListTypeToken().type
        success(result.toString().generateEntity(type))
    }

}
