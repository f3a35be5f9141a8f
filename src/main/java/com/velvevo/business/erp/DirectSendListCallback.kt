package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

/**
 * 获取直送商品列表回调
 */
class DirectSendListCallback(
    private val presenter: CartPresenter,       //presenter
    private val success: (DirectSendBean) -> Unit,            //获取成功
    private val isShowDialog: Boolean,           //是否显示dialog
    isDestroyDia: Boolean,
    activity: Activity)  : NetworkCallbackImpl(isDestroyDia, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        try {
            // A parse error is caught here, so success is not called and fail reports it instead.
            success(generateEntity(result.toString(), DirectSendTypeToken().type))
        }catch (e:Exception){
            fail(e)
        }
    }

    /**
     * Dismisses the dialog and tells the view that loading failed. The base fail is not called.
     */
    override fun fail(t: Throwable?) {
        try {
            dismiss()
            presenter.mvpView.loadDirectSendListFail()
        }catch (e:Exception){
        }

    }
}
