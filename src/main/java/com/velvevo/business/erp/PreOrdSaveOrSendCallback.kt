/*
 * Finishes a save or send of a pre-order. On success, the view is told through isSend which one
 * happened, and the cart count is broadcast as 0. callBack runs last in each of the three handlers
 * (success, fail and successError), so callers get a completion signal whatever the outcome.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers
import org.json.JSONObject

class PreOrdSaveOrSendCallback internal constructor(private val presenter: PreOrderPresenter,
                                       private val isSend: Boolean,
                                       private val callBack: () -> Unit,
                                       private val isShowDialog: Boolean,
                                       showDialog: Boolean,
                                       activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        presenter.mvpView.preOrdSaveOrSendSuccess(isSend)
        "change_order_pre_cart".notifyReceivers(result = "0")
        callBack()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        callBack()
    }

    /**
     * successError is a separate path from fail, so callBack has to be invoked here as well.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        callBack()
    }
}
