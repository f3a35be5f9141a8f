/*
 * When the clear-all request succeeds, broadcasts NOTIFY_PRE_CLEAR_SERISE_ALL carrying the idList
 * captured at construction.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers

class PreClearSeriseAllCallback internal constructor(private val presenter: PreOrderPresenter,
                                        private val idList: ArrayList<String>,
                                        isShowDialog: Boolean, showDialog: Boolean,
                                        activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    /**
     * The response body is never read here: listeners get the same idList the request was built
     * with, after the base success handling.
     */
    override fun success() {
        super.success()
        "NOTIFY_PRE_CLEAR_SERISE_ALL".notifyReceivers(data = idList)
    }
}
