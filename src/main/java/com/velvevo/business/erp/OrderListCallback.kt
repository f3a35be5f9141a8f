/*
 * Parses a JSON object reply into a PageBean of OrderListBean items, using OrderListTypeToken for
 * the generic type. It passes that page to success only after the base class has run its own
 * success handling.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class OrderListCallback(private val presenter: BeAllPresenter, private val success: (PageBean<OrderListBean>) -> Unit,
                        private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = OrderListTypeToken().type
        success(result.toString().generateEntity(type))
    }

}
