/*
 * Shows gift images, passing each cell's image view and the item's own url to
 * recalculateWidthAndHeight instead of a fixed screen-based width. Tapping a cell dismisses the
 * dialog and then passes that bean to the callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R

class ChangeGiftImage2ListAdapter(
	private val activity: Activity,
	private val dialog: AlertDialog,
	private val callback: (GiftImageBean) -> Unit,
	private val data: List<GiftImageBean>,
	context: Context, layoutId: Int, loader: ImageLoader, list: List<GiftImageBean>
) : CommonAdapter<GiftImageBean>(context, layoutId, loader, list) {
	override fun convert(holder: ViewHolder?, item: GiftImageBean, position: Int) {
		PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(
			activity,
			holder!!.getView(R.id.gift_project_image),
			item.url
		)
		// The name comes straight from item.name, and the tap handler keeps no selection flag on
		// the beans.
		holder.setText(R.id.gift_project_name, item.name)
		holder.setItemOnClickListener {
			dialog.dismiss()
			callback.invoke(item)
		}
	}
}
