/*
 * Network callback for the batch up/down request. On either success path it runs the base handler,
 * then the caller's lambda, then broadcasts NOTIFY_MIN_APP_DOWN when type is "1" or
 * NOTIFY_MIN_APP_UP for any other value. Receivers are therefore notified only after the caller's
 * own code has run.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers
import org.json.JSONObject

class MinAppPresenterUpDownBatchCallback(val presenter: MinAppPresenter,
                                         private val success: () -> Unit,
                                         private val type:String,
                                         private val isShowDialog:Boolean,
                                         showDialog: Boolean,
                                         activity: Activity) : NetworkCallbackImpl(showDialog,activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke()
        // The comparison is exact, so "01" or " 1" count as up.
        if(type=="1"){
            notifyReceivers(NOTIFY_MIN_APP_DOWN)
        }else{
            notifyReceivers(NOTIFY_MIN_APP_UP)
        }
    }

    override fun success() {
        super.success()
        success.invoke()
        if(type=="1"){
            notifyReceivers(NOTIFY_MIN_APP_DOWN)
        }else{
            notifyReceivers(NOTIFY_MIN_APP_UP)
        }
    }
}
