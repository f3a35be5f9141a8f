/*
 * Calls orderOk on the activity once the save started by SaveOrderOkClickListener succeeds.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

class OrderOkAction(val owner: SaveOrderOkClickListener):() -> Unit {
    override fun invoke() {
        owner.owner.orderOk()
    }
}
