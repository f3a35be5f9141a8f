/*
 * Reports a pre-order submit to the presenter's view and then runs the caller's callBack, whether
 * the reply succeeded, failed in transport or came back with an error status.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class PreOrdSubmitCallback(val presenter: PreOrderPresenter, private val callBack:  () -> Unit, val isShowDialog: Boolean, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        presenter.mvpView.preOrdSubmitSuccess()
        // The same callBack runs in all three overrides, so the caller's follow-up happens
        // regardless of the outcome.
        callBack()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        callBack()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        callBack()
    }
}
