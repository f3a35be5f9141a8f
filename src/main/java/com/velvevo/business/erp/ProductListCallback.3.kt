package com.velvevo.business.erp

import android.app.Activity
import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class ProductListCallback(private val presenter: ProductPresenter,
                          private val  isShowDialog: Boolean, isShowFailToast: Boolean, activity: Activity)
    : NetworkCallbackImpl(isShowFailToast, activity) {

    /**
     * Parses the whole response as one page and logs it in full under the tag "productList".
     */
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        Log.d("productList","====result:"+result)
        presenter.mvpView.productListSuccess(generateEntity(result.toString(), ProductListType().type))
    }

    /**
     * Both error paths run the base handling first, then notify the view through
     * productListFailure.
     */
    override fun fail(t: Throwable) {
        super.fail(t)
        presenter.mvpView.productListFailure()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        presenter.mvpView.productListFailure()
    }
}
