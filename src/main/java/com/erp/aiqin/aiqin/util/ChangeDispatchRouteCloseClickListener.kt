/*
 * A close handler that acts like the cancel one: it hides the keyboard first, then dismisses the
 * dialog, with no callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class ChangeDispatchRouteCloseClickListener(
	private val activity: Activity,
	private val dialog: AlertDialog
) : View.OnClickListener {
	override fun onClick(v: View?) {
		activity.closeKeyboard()
		dialog.dismiss()
	}
}
