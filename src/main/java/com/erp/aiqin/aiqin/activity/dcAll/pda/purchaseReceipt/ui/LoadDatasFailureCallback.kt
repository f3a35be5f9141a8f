/*
 * Closes the loading dialog when fetching registration data fails; nothing else is changed.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

class LoadDatasFailureCallback(private val listener: LoadDatasListener) : () -> Unit {
    override fun invoke() {
        listener.activity.dialog!!.dismiss()
    }
}
