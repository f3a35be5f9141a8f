package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

internal class ReturnOrderListCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: (PageBean<OrderReturnMinAppBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    /**
     * The whole response object is one page of OrderReturnMinAppBean, passed on after the base
     * class handling.
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val typeToken = ReturnOrderListTypeToken().type
        success.invoke(generateEntity(result.toString(), typeToken))
    }
}
