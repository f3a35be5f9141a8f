/*
 * A cancel handler that reports null to the callback before dismissing the dialog, so the caller
 * receives no selection.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.GiftImageBean

class ChangeChildImageListCancelClickListener(
	private val callback: (GiftImageBean?) -> Unit,
	private val dialog: AlertDialog
) : View.OnClickListener {
	override fun onClick(v: View?) {
		callback.invoke(null)
		dialog.dismiss()
	}
}
