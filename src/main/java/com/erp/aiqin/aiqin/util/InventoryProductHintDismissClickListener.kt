/*
 * Click listener that only dismisses the given dialog, with no callback or other effect.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class InventoryProductHintDismissClickListener(private val dialogConfirm: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialogConfirm.dismiss()
    }
}
