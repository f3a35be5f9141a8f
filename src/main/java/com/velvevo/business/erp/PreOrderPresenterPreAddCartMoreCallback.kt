/*
 * On a success with no parsed body, broadcasts a NOTIFY_PRE_ADD_CART_MORE notice carrying the ID
 * list and order quantity given at construction.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers

class PreOrderPresenterPreAddCartMoreCallback internal constructor(private val presenter: PreOrderPresenter,
                                                      private val idList: ArrayList<String>,
                                                      private val orderQty: String,
                                                      private val isShowDialog: Boolean,
                                                      showDialog: Boolean,
                                                      activity: Activity
): NetworkCallbackImpl(showDialog, activity) {
    override fun success() {
        super.success()
        // Both values come from the constructor, not from the server response, and the broadcast
        // follows the base success handling.
        notifyReceivers("NOTIFY_PRE_ADD_CART_MORE", idList, orderQty)
    }
}
