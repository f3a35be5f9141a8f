/*
 * Renders type-0 rows, whose data is an image URL string, into item_img through
 * recalculateWidthAndHeight on the shared image loader.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.widget.ImageView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R

/**
 * 图片布局
 */
internal class ADImgRecyclerItem(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {
    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 0

    override fun getItemViewLayoutId() = R.layout.section_item_ad_detail_img

    override fun getItemViewType() = 0

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        val itemImg = holder!!.getView(R.id.item_img) as ImageView
        // The data must be a String, or the cast throws ClassCastException; the URL and the false
        // flag are passed on unchanged.
        PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(activity, itemImg, item!!.data as String, false)
    }

}
