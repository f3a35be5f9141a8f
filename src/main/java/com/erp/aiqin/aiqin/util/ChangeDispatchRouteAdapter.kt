/*
 * Lists dispatch routes with a selected or default point icon per row. Tapping a row clears
 * isSelect on every bean in list, sets it on the tapped item, then redraws so that each row's icon
 * follows its flag.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DispatchRouteBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class ChangeDispatchRouteAdapter(
	private val list: List<DispatchRouteBean>, private val activity: Activity,
	context: Context, layoutId: Int, loader: ImageLoader,
	items: List<DispatchRouteBean>
) : CommonAdapter<DispatchRouteBean>(context, layoutId, loader, items) {
	override fun convert(holder: ViewHolder?, item: DispatchRouteBean, position: Int) {
		holder?.setText(R.id.name, item.name)
		val select = holder!!.getView<ImageView>(R.id.select)
		if (item.isSelect) {
			select.setImageResource(R.mipmap.dialog_pos_point_select)
		} else {
			select.setImageResource(R.mipmap.dialog_pos_point_default)
		}
		// The choice lives only in the beans' isSelect flags, which
		// ChangeDispatchRouteConfirmClickListener later scans to find the route id.
		holder.setItemOnClickListener {
			for (bean in list) {
				bean.isSelect = false
			}
			item.isSelect = true
			notifyDataSetChanged()
		}
	}
}
