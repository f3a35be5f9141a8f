/*
 * Binds each FullReductionCouponBean into a coupon card, with styling and content chosen by the
 * owning fragment's status string. Statuses "0" and "10" get a live card with an action button, a
 * description block and, once product images are loaded, a horizontal image strip fed by
 * CouponImageAdapter. Any other status greys the card and shows a tag image instead. The per-row
 * click listeners get this adapter and the bean. They reach the fragment through the fragment
 * field, change the bean (isShowCouponInfo, productList, count) and ask the fragment's recycler to
 * redraw. convert then reads those fields back on the next bind.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatPoint

/**
 * fragment is internal so the click listeners in this package can reach its status, presenters,
 * recycler and jumpActivity through the adapter they are given.
 */
class CouponAdapter(internal val fragment: CouponsFragment1, context: Context?, layoutId: Int, loader: ImageLoader?, list: MutableList<FullReductionCouponBean>) : CommonAdapter<FullReductionCouponBean>(context, layoutId, loader, list) {
    override fun convert(holder: ViewHolder, t: FullReductionCouponBean, position: Int) {
        val recyclerView = holder.getView(com.erp.qiyu.saas.R.id.recyclerview) as RecyclerView
        val coupon_price = holder.getView(R.id.coupon_price) as TextView
        val coupon_use = holder.getView(R.id.coupon_use) as TextView
        val coupon_description = holder.getView(R.id.coupon_description) as TextView
        // Every branch resets the card background and the price, range and note colours, because a
        // recycled holder keeps whatever styling the row it showed before had.
        when (fragment.status) {
            "0" -> {
                holder.setBackgroundRes(R.id.coupon_use, R.drawable.shape_corner12_stroke_1eb9ff_solid_ffffff)
                holder.setTextColorRes(R.id.coupon_use, R.color.color_1eb9ff)
                holder.setTextColorRes(R.id.coupon_usenote, R.color.tv_text_3)
                holder.setBackgroundRes(R.id.ll_coupons, R.mipmap.coupon_unsue_common_bg)
                holder.setTextColorRes(R.id.coupon_price, R.color.color_FF4234)
                holder.setTextColorRes(R.id.coupon_use_range, R.color.color_FF4234)
            }
            "10" -> {
                holder.setBackgroundRes(R.id.coupon_use, R.drawable.shape_corner12_padding_solid_1eb9ff)
                holder.setTextColorRes(R.id.coupon_use, R.color.white)
                holder.setTextColorRes(R.id.coupon_usenote, R.color.tv_text_3)
                // Only a useRange of exactly "1" picks coupon_get_other_bg with color_1eb9ff text;
                // null, empty or any other value falls to the coupon_get_common_bg styling.
                if (!t.useRange.isNullOrEmpty()&&t.useRange=="1"){
                    holder.setBackgroundRes(R.id.ll_coupons, R.mipmap.coupon_get_other_bg)
                    holder.setTextColorRes(R.id.coupon_use_range, R.color.color_1eb9ff)
                    holder.setTextColorRes(R.id.coupon_price, R.color.color_1eb9ff)
                }
                else {
                    holder.setBackgroundRes(R.id.ll_coupons, R.mipmap.coupon_get_common_bg)
                    holder.setTextColorRes(R.id.coupon_use_range, R.color.color_FD8201)
                    holder.setTextColorRes(R.id.coupon_price, R.color.color_FD8201)
                }
            }
            else -> {
                holder.setTextColorRes(R.id.coupon_usenote, R.color.tv_text_9)
                holder.setBackgroundRes(R.id.ll_coupons, R.mipmap.coupon_used_bg)
                holder.setTextColorRes(R.id.coupon_use_range, R.color.customer_gray_1)
                holder.setTextColorRes(R.id.coupon_price, R.color.customer_gray_1)
            }
        }
        holder.setText(R.id.coupon_usenote, t.ruleName)
        holder.setText(R.id.coupon_use_range, if (t.couponThreshold.isNullOrEmpty()||t.couponThreshold.toDouble()<=0) "无门槛" else "满${t.couponThreshold}元使用")
        coupon_price.formatPoint(t.faceVale.toString(), true)
        // count is decremented in place by CouponUseClickListener after a successful claim, so
        // this text shows the lower number on the next redraw.
        holder.setText(com.erp.qiyu.saas.R.id.coupon_num, "剩" + t.count + "张")
        // Index 0 of the split keeps only the text before the first space, so a "D T" timestamp
        // shows as "D". An empty begDate blanks the field so a recycled row does not keep an older
        // range.
        if (t.begDate.isNullOrEmpty())
            holder.setText(R.id.coupon_time, "")
        else
            holder.setText(R.id.coupon_time, t.begDate.split(" ")[0] + "至" + t.endDate.split(" ")[0])
        // Statuses other than "0" and "10" hide the description block and show a tag image:
        // coupon_used_tag for "1", coupon_used_expire for every other value.
        if (fragment.status != "10" && fragment.status != "0") {
            holder.setVisible(R.id.coupon_description_cl, false)
            holder.setVisible(R.id.coupon_use_tag, true)
            if (fragment.status == "1")
                holder.setImageResource(R.id.coupon_use_tag, R.mipmap.coupon_used_tag)
            else
                holder.setImageResource(R.id.coupon_use_tag, R.mipmap.coupon_used_expire)
        } else {
            // Status "0" keeps this label; "10" overwrites it just below.
            coupon_use.text = "去使用"
            // For "10" the receive window replaces the validity range already written to
            // coupon_time.
            if (fragment.status == "10") {
                coupon_use.text = "立即领取"
                if (t.receiveBegTime.isNullOrEmpty())
                    holder.setText(R.id.coupon_time, "")
                else
                    holder.setText(R.id.coupon_time, t.receiveBegTime.split(" ")[0] + "至" + t.receiveEndTime.split(" ")[0])
            }
            // The ?: "" fallback stops a null field from being concatenated as the text "null"
            // after the label.
            holder.setText(R.id.coupon_info_so, "加盟商：" + (t.franchiseeName ?: ""))
            holder.setText(R.id.coupon_info_usenote, "使用要求：" + (t.useNote ?: ""))
            holder.setText(R.id.coupon_info_description, "摘要：" + (t.remark ?: ""))
            holder.setVisible(R.id.coupon_description_cl, true)
            holder.setVisible(R.id.coupon_use_tag, false)
        }
        // isShowCouponInfo is flipped by CouponInfoClickListener. When it is set, the card shows
        // the up arrow and the info panel, shows the product panel only when productList is
        // non-empty, and shows the franchisee line only for status "0".
        if (t.isShowCouponInfo) {
            coupon_description.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.mipmap.coupon_info_up), null)
            holder.setVisible(R.id.coupon_info_cl, true)
            holder.setVisible(R.id.coupon_product_cl, t.productList != null && t.productList.size > 0)
            if (fragment.status == "0")
                holder.setVisible(R.id.coupon_info_so, true)
            else
                holder.setVisible(R.id.coupon_info_so, false)
        } else {
            coupon_description.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.mipmap.coupon_info_down), null)
            holder.setVisible(R.id.coupon_product_cl, false)
            holder.setVisible(R.id.coupon_info_cl, false)
        }
        // Listeners are created again on every bind, so each captures the bean of the position
        // being bound rather than one from a recycled row.
        holder.setOnClickListener(R.id.coupon_description, CouponInfoClickListener(this, t))
        holder.setOnClickListener(R.id.product_more_cl, CouponProductMoreClickListener(this, t))
        holder.setOnClickListener(R.id.coupon_use, CouponUseClickListener(this, t))
        // The image strip is built only for live statuses with loaded images, using a new
        // CouponImageAdapter over this bean's productList on each bind.
        if ((fragment.status == "10" || fragment.status == "0") && t.productList != null && t.productList.size > 0) {
            val adapter = CouponImageAdapter(this, t, fragment.activity, R.layout.recycler_item_image_wrap, PUBLIC_IMAGE_LOADER, t.productList)
            // OVER_SCROLL_NEVER removes the overscroll edge effect from the horizontal strip.
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.layoutManager = LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
        }
    }
}
