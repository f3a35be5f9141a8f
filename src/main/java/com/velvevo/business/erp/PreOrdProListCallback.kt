/*
 * Handles the paged pre-order product list request. The parsed PageBean<ProductBean> goes first to
 * the presenter's view and then to the caller's success lambda, which may be a do-nothing one such
 * as PreOrdProListNoOp. A failure runs the base handling and then preOrdProListFail.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class PreOrdProListCallback internal constructor(private val presenter: PreOrderPresenter,
                                    private val success: (PageBean<ProductBean>) -> Unit,
                                    private val isShowDialog: Boolean,
                                    showDialog: Boolean,
                                    activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.preOrdProListFail()
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        generateEntity<PageBean<ProductBean>>(result.toString(), PreOrdProListSuccessAnyType().type).run {
            presenter.mvpView.preOrdProListSuccess(this)
            // This runs after the view update, and the lambda receives the very same page object
            // the view got.
            success(this)
        }
    }
}
