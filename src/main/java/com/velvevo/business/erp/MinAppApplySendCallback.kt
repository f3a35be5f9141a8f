/*
 * Reports a successful send with no parsed data. The base success() handling runs first, then
 * onSuccess is called without arguments. Errors are left to the base class.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl

class MinAppApplySendCallback(private val presenter: MinAppPresenter,
                              private val onSuccess: () -> Unit,
                              private val isShowDialog: Boolean,
                              isCancelable: Boolean,
                              activity: Activity?) : NetworkCallbackImpl(isCancelable, activity) {
    override fun success() {
        super.success()
        onSuccess()
    }
}
