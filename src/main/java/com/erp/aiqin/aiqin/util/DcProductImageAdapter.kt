/*
 * Binds image URLs into a recycler list: each row loads its URL into one image view and opens that
 * URL in a stretchable web view when tapped.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.image.resetWidthAndHeight
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity

class DcProductImageAdapter(private val data : List<String>, private val activity : Activity, context: Context?, layoutId: Int, imageLoader: ImageLoader?, data2: MutableList<String>?) :
    CommonAdapter<String>(context, layoutId, imageLoader, data2) {
  /**
   * The constructor's data list only drives sizing here; the rows themselves come from data2,
   * which is handed to CommonAdapter.
   */
  override fun convert(viewHolder: ViewHolder?, item: String, position: Int) {
    // Every cell is sized from data[0] at (screen width − 40dp) / 4; for example, a 1080px screen
    // where 40dp is 120px gives (1080 − 120) / 4 = 240px.
    if (data.isNotEmpty()) {
      // Size the image view to a quarter of the screen width (minus margins)
      PUBLIC_IMAGE_LOADER.resetWidthAndHeight(activity, viewHolder!!.getView(R.id.gift_project_image), data[0],false, (retScreenWidthPx() - dip2px(40F)) / 4)
    }
    PUBLIC_IMAGE_LOADER.showImage(activity, viewHolder!!.getView(R.id.gift_project_image) as ImageView, item)
    viewHolder.setItemOnClickListener {
      gotoWebviewStretchActivity(activity, item)
    }
  }
}
