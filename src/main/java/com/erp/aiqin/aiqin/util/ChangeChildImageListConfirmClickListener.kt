/*
 * A confirm handler that passes the first bean in data whose isSelect is set to the callback and
 * dismisses the dialog. With none selected, it shows a toast asking for an image and leaves the
 * dialog open.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.pub.util.showToast

class ChangeChildImageListConfirmClickListener(
	private val data: List<GiftImageBean>,
	private val callback: (GiftImageBean?) -> Unit,
	private val dialog: AlertDialog
) : View.OnClickListener {
	override fun onClick(v: View?) {
		for (children in data) {
			if (children.isSelect) {
				callback.invoke(children)
				dialog.dismiss()
				return
			}
		}
		showToast("请选择图片！")
	}
}
