/*
 * Called after sendOrder succeeds for an order that has an orderId, and calls orderOk on the
 * activity three owners up.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

class SendOrderFinishedAction(val owner: CheckOrderDoneAction) : () -> Unit {
    override fun invoke() {
        owner.owner.owner.owner.orderOk()
    }
}
