/*
 * Calls onSuccess after the base class handles the no-argument success() reply. All other reply
 * paths keep their inherited behaviour.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl

class OrderDeleteCallback(private val presenter: BeAllPresenter, private val onSuccess: () -> Unit,
                          private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun success() {
        super.success()
        onSuccess()
    }

}
