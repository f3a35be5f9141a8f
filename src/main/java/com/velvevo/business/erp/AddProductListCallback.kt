/*
 * Network callback that parses a JSON object response into a PageBean of ProductBean and passes it
 * to the presenter's view through productListSuccess. A transport failure instead calls
 * productListFailure on the view after the inherited handling.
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
class AddProductListCallback(
        private val presenter: ProductPresenter,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The TypeToken subclass keeps the generic PageBean<ProductBean> type at runtime, so
        // generateEntity can build the nested page.
        val type = AddProductListTypeToken().type
        presenter.mvpView.productListSuccess(result.toString().generateEntity(type))
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.productListFailure()
    }
}
