/*
 * Handles the paged pre-order cart list request. The JSON object response is parsed into
 * PageBean<ProductBean> and passed to preOrdCartListSuccess. A failure runs the base handling and
 * then preOrdCartListFail.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class PreOrdCartListCallback internal constructor(private val presenter: PreOrderPresenter,
                                     private val isShowDialog: Boolean,
                                     showDialog: Boolean,
                                     activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.preOrdCartListFail()
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // A fresh token is built on each response, and its Type carries ProductBean as the page
        // element.
        generateEntity<PageBean<ProductBean>>(result.toString(), PreOrdCartListSuccessAnyType().type).run {
            presenter.mvpView.preOrdCartListSuccess(this)
        }
    }
}
