/*
 * Signals completion with no data: success fires from successAny and also from the base class's
 * plain success(), after each base handler.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import org.json.JSONObject

class SaveShareImageCallback(private val presenter: ChildPresenter,
                             private val success: () -> Unit,
                             showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        success.invoke()
    }
    /**
     * A second route to the same lambda, so completion is reported even when no object body is
     * given.
     */
    override fun success() {
        super.success()
        success.invoke()
    }
}
