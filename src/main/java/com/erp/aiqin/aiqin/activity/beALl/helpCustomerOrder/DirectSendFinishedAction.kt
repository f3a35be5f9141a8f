/*
 * Called after directSendOrder succeeds, and calls orderOk on the activity three owners up.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

class DirectSendFinishedAction(val owner: CheckOrderDoneAction) : () -> Unit {
    override fun invoke() {
        owner.owner.owner.owner.orderOk()
    }
}
