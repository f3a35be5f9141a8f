/*
 * Calls onSuccess after the base class handles the no-argument success() reply. Any other reply
 * goes through the inherited handling unchanged.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

class OrderReturnDeleteCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit,
                                private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun success() {
        super.success()
        onSuccess()
    }

}
