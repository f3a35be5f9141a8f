/*
 * A confirm handler that hands the selected route's id to the callback, then closes the keyboard
 * and the dialog. If no bean has a non-empty id, it shows a toast asking for a route and keeps the
 * dialog open.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.DispatchRouteBean
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast

class ChangeDispatchRouteConfirmClickListener(
	private val list: List<DispatchRouteBean>,
	private val activity: Activity,
	private val callback: (String) -> Unit,
	private val dialog: AlertDialog
) : View.OnClickListener {
	override fun onClick(v: View?) {
		var id: String? = ""
		// The loop has no break, so if several beans are flagged, the last one's id wins.
		for (bean in list) {
			if (bean.isSelect) id = bean.id
		}
		if (id.isNullOrEmpty()) {
			showToast("请选择路线！")
			return
		}
		activity.closeKeyboard()
		callback.invoke(id)
		dialog.dismiss()
	}
}
