/*
 * Notifies onSuccess after a cancel succeeds. This happens both when the base class hands a JSON
 * object to successAny and when it calls success() with none. Each override runs the base handling
 * before the callback, and the object's content is not read.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class OrderCancelCallback(private val presenter: MinAppPresenter,
                          private val onSuccess: () -> Unit,
                          private val isShowDialog: Boolean,
                          isCancelable: Boolean,
                          activity: Activity?) : NetworkCallbackImpl(isCancelable, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess()
    }

    override fun success() {
        super.success()
        onSuccess()
    }
}
