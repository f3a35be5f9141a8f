/*
 * Closes the dialog on click without invoking any callback or changing the selection.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class ChangeChildImageListDismissClickListener(private val dialog: AlertDialog) :
	View.OnClickListener {
	override fun onClick(v: View?) {
		dialog.dismiss()
	}
}
