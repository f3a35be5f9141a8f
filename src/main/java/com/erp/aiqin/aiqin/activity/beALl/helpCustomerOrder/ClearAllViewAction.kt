/*
 * Clears all views of the activity reached through SaveOrderClickListener once its save succeeds.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

class ClearAllViewAction(val owner: SaveOrderClickListener): () -> Unit {
    override fun invoke() {
        owner.owner.clearAllView()
    }
}
