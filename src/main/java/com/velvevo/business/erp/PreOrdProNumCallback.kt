/*
 * After a pre-order product quantity change succeeds, broadcasts the detail id, the new quantity
 * and the product set id. It then posts change_pre_order_detail and change_pre_order_apply with no
 * payload.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.notifyReceivers

class PreOrdProNumCallback internal constructor(private val presenter: PreOrderPresenter,
                                   private val detailId: String,
                                   private val orderQty: String,
                                   private val product: ProductBean?,
                                   showDialog: Boolean,
                                   activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    /**
     * product must be non-null, since productSetId is read with !!, and the two bare notifications
     * are sent only if that first broadcast completes.
     */
    override fun success() {
        super.success()
        "NOTIFY_CHANGE_PRE_ORDER_PRO_ADD".notifyReceivers(data = listOf(detailId), result = orderQty, extraResult = product!!.productSetId)
        "change_pre_order_detail".notifyReceivers()
        "change_pre_order_apply".notifyReceivers()
    }
}
