package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import android.app.Activity
import android.util.Log

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity

import org.json.JSONObject

class ProductListCallback(private val presenter: BeAllPresenter?, private val success: (PageBean<ProductBean>) -> Unit,
                          private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    /**
     * Set only by the ProductPresenter form below; the result then goes to that presenter's view
     * instead of to success.
     */
    private var productPresenter: ProductPresenter? = null

    constructor(presenter: ProductPresenter,
                isShowDialog: Boolean, isShowFailToast: Boolean, activity: Activity)
            : this(null, {}, isShowDialog, isShowFailToast, activity) {
        productPresenter = presenter
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val presenter = productPresenter
        if (presenter != null) {
            /**
             * Parses the whole response as one page and logs it in full under the tag "productList".
             */
            Log.d("productList","====result:"+result)
            presenter.mvpView.productListSuccess(generateEntity(result.toString(), ProductListType().type))
            return
        }
        val type = ProductListTypeToken().type
        // The whole response object becomes a PageBean of ProductBean; callers must cast the Any
        // result.
        success(result.toString().generateEntity(type))
    }

    /**
     * For the ProductPresenter form, both error paths run the base handling first, then notify the
     * view through productListFailure. The BeAllPresenter form gets only the base handling.
     */
    override fun fail(t: Throwable?) {
        super.fail(t)
        val presenter = productPresenter ?: return
        presenter.mvpView.productListFailure()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        val presenter = productPresenter ?: return
        presenter.mvpView.productListFailure()
    }

}
