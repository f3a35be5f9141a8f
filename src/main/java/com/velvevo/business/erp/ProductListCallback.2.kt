package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

/**
 * Parses the whole response object into one page of SeckillProductBean.
 */
internal class ProductListCallback constructor(
        private val presenter: MinAppPresenter,
        private val success: (PageBean<SeckillProductBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val typeToken = ProductListTypeToken().type
        success.invoke(generateEntity(result.toString(), typeToken))
    }

    /**
     * Failures get only the base class handling. The success handler is not called.
     */
    override fun fail(t: Throwable?) {
        super.fail(t)
    }

    /**
     * Server-reported errors likewise stop at the base class and never reach the success handler.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
    }
}
