/*
 * Network callback that parses a JSON object response into a PageBean of ProBrandBean and delivers
 * it through the view's getDutyListSucess. It overrides only the success path.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

/**
 * @description 网络请求返回
 *
 */
class GetDutyListCallback(
        private val presenter: ProductPresenter,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The page shape is the same as in ProBrandCallback, PageBean<ProBrandBean>.
        val type = GetDutyListTypeToken().type
        presenter.mvpView.getDutyListSucess(result.toString().generateEntity(type))
    }
}
