/*
 * Closes the dialog on click and invokes nothing else.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class ChangeGiftImage2ListDismissClickListener(val dialog: AlertDialog) : View.OnClickListener {
	override fun onClick(v: View?) {
		dialog.dismiss()
	}
}
