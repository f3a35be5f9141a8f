/*
 * Network callback that parses a JSON object response into a PageBean of ProductBean and passes it
 * to successCallback. It overrides neither fail nor successError, so errors get only the handling
 * it inherits.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean

import org.json.JSONObject

/**
 * @description 网络请求返回
 *
 */
class GetCouponProListCallback(
        private val presenter: ProductPresenter,
        private val successCallback: (PageBean<ProductBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The TypeToken keeps the nested generic page type for generateEntity.
        val type = GetCouponProListTypeToken().type
        successCallback(result.toString().generateEntity(type))
    }
}
