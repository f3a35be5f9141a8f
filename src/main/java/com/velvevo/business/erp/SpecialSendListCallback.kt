/*
 * Parses a special-price cart response into a SpecialSendBean and gives it first to the view, then
 * to the success lambda. On failure, the view's loadSpecialCartListFail runs after the base
 * handling.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

/**
 * 获取特价商品列表回调
 */
class SpecialSendListCallback(
    private val presenter: CartPresenter,       //presenter
    private val success: (SpecialSendBean) -> Unit,            //获取成功
    private val isShowDialog: Boolean,           //是否显示dialog
    isDestroyDia: Boolean,
    activity: Activity)  : NetworkCallbackImpl(isDestroyDia, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The whole result object is parsed, so its top-level fields map onto SpecialSendBean.
        val info = generateEntity<SpecialSendBean>(result.toString(), SpecialSendTypeToken().type)
        presenter.mvpView.loadSpecialCartListSuccess(info)
        success(info)
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.loadSpecialCartListFail()
    }
}
