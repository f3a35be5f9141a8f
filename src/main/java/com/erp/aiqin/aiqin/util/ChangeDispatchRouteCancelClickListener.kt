/*
 * A cancel handler that hides the soft keyboard through closeKeyboard, then dismisses the dialog
 * without calling any route callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class ChangeDispatchRouteCancelClickListener(
	private val activity: Activity,
	private val dialog: AlertDialog
) : View.OnClickListener {
	override fun onClick(v: View?) {
		activity.closeKeyboard()
		dialog.dismiss()
	}
}
