/*
 * Network callback that parses a JSON object response into a PageBean of ProBrandBean and hands it
 * to the presenter's view through proBrandSuccess.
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
class ProBrandCallback(
    private val presenter: ProductPresenter,
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The TypeToken keeps the nested generic page type for generateEntity.
        val type = ProBrandTypeToken().type
        presenter.mvpView.proBrandSuccess(result.toString().generateEntity(type))
    }
}
