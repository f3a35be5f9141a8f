/*
 * Shows gift images as a tap-to-pick grid, where each cell gets a width derived from the screen.
 * Tapping a cell closes the dialog and hands that bean to the callback, and no selection state is
 * kept.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.image.resetWidthAndHeight
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R

class ChangeGiftImage1ListAdapter(
	private val data: List<GiftImageBean>,
	private val activity: Activity,
	private val dialog: AlertDialog,
	private val callback: (GiftImageBean) -> Unit,
	context: Context, layoutId: Int,
	loader: ImageLoader, list: List<GiftImageBean>
) : CommonAdapter<GiftImageBean>(context, layoutId, loader, list) {
	override fun convert(holder: ViewHolder?, item: GiftImageBean, position: Int) {
		// Every cell is sized from the first url in data, with width (screen px − 40 dp in px) /
		// 2. An empty data skips sizing.
		if (data.size > 0)
			PUBLIC_IMAGE_LOADER.resetWidthAndHeight(
				activity, holder!!.getView(R.id.gift_project_image),
				data[0].url, width = (retScreenWidthPx() - dip2px(40f)) / 2
			)
		PUBLIC_IMAGE_LOADER.showImage(
			activity, holder!!.getView(R.id.gift_project_image),
			item.url
		)
		holder.setText(R.id.gift_project_name, item.name)
		holder.setItemOnClickListener {
			// The dialog is dismissed before the callback runs, so the callback sees it already
			// closed.
			dialog.dismiss()
			callback.invoke(item)
		}
	}
}
