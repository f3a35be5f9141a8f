/*
 * Shows gift images in a single-choice grid: every cell gets a width derived from the screen, and
 * tapping a cell moves the isSelect flag onto that bean and redraws the list so that only the
 * flagged cell gets the stroked background.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.image.resetWidthAndHeight
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R

class ChangeChildImageListAdapter(
	private val data: List<GiftImageBean>,
	private val activity: Activity, context: Context, layoutId: Int,
	loader: ImageLoader, list: List<GiftImageBean>
) : CommonAdapter<GiftImageBean>(context, layoutId, loader, list) {
	override fun convert(holder: ViewHolder?, item: GiftImageBean, position: Int) {
		// Every cell is sized from the first url in data, and an empty data skips sizing. Example:
		// a 1080 px screen minus 120 px (40 dp at density 3) halves to 480 px.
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
			for (children in data)
				children.isSelect = false
			item.isSelect = true
			notifyDataSetChanged()
		}
		if (item.isSelect)
			holder.setBackgroundRes(
				R.id.child_cl,
				R.drawable.shape_corner4_stroke2_1eb9ff_solid_ffffff
			)
		else
			holder.setBackgroundRes(R.id.child_cl, R.drawable.shape_corner4_solid_ffffff)
	}
}
