/*
 * Writes the chosen production date into the row, then asks the presenter for a validity date
 * based on that date and the row's product.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Dialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener

class ProductionDateInputListener(private val listener: ChildViewProductionDateListener) : InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        listener.childView.etProductionDate.setText(msg)

        // The returned date overwrites the end-date field, so choosing a production date replaces
        // any end date picked earlier.
        listener.childView.mPurchaseReceiptPresenter!!.getValidityDate(msg, listener.childView.productId, true, {
            listener.childView.etProductionEndDate.setText(it)
        })
    }
}
