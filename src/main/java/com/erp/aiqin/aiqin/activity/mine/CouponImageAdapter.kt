/*
 * Fills a coupon card's horizontal product strip by passing each image string to the holder's
 * initImageData for R.id.image; when the holder is null, the safe call skips the row.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

internal class CouponImageAdapter(private val adapter: CouponAdapter, private val coupon: FullReductionCouponBean, context: Context?, layoutId: Int, loader: ImageLoader?, list: MutableList<String>?) : CommonAdapter<String>(context, layoutId, loader, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.initImageData(R.id.image, t)
    }
}
