/*
 * Binds each promotion bean to a row that shows its category name and promotion name, and colours
 * the category name's background by promotionCategoryCode. The codes "0001" to "0009" each select
 * one fixed drawable. An unmatched or null code leaves the background as it was.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosPromotionBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class PosCartPromotionAdapter(
    private val context: Context,
    private val promotionList: List<PosPromotionBean>,
    context1: Context,
    mLayoutId: Int,
    mLoader: ImageLoader,
    datas: List<PosPromotionBean>,
) : CommonAdapter<PosPromotionBean>(context1, mLayoutId, mLoader, datas) {

    override fun convert(
        holder: ViewHolder?,
        t: PosPromotionBean,
        position: Int
    ) {
        // Fetched once so that the code chain below can set its background; holder must be
        // non-null or holder!! throws.
        val promotionCategoryName = holder!!.getView<TextView>(R.id.promotion_category_name)
        holder.setText(R.id.promotion_category_name, t.promotionCategoryName)
        holder.setText(R.id.promotion_name, t.name)

        // Each comparison puts the literal first, so a null code matches nothing instead of
        // throwing. Example: "0003" takes the 509ec9 drawable.
        if ("0005" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_e22b41)
        } else if ("0001" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_ee8f3c)
        } else if ("0008" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_ff673d)
        } else if ("0003" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_509ec9)
        } else if ("0004" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_437ddc)
        } else if ("0006" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_ae6bdf)
        } else if ("0009" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_63b259)
        } else if ("0007" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_40b2ac)
        } else if ("0002" == t.promotionCategoryCode) {
            promotionCategoryName.setBackgroundResource(R.drawable.shape_corner1_solid_40b2ac)
        }
    }
}
