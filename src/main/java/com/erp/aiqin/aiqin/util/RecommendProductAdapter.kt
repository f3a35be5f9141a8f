/*
 * Binds each recommended product into a cell: name, price, padding, width, image and click
 * listener. Periodic products take their price from the period price range, and all others show
 * the tax price. A shared preference can hide the price entirely.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ImgBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.qiyu.saas.R

class RecommendProductAdapter internal constructor(
        private val context: Context,
        internal val imgBean: ImgBean,
        context1: Context, layoutId: Int, loader: ImageLoader, list: MutableList<ProductBean>) :
        CommonAdapter<ProductBean>(context1, layoutId, loader, list) {
    override fun convert(holder: ViewHolder?, info: ProductBean?, position: Int) {
        val relativeLayout = holder!!.getView(R.id.relativeLayout) as RelativeLayout?
        holder.setText(com.erp.aiqin.aiqin.R.id.recycler_purchase_name, info!!.productName)
        val textView = holder.getView(com.erp.aiqin.aiqin.R.id.recycler_purchase_price) as TextView
        // Periodic items show minPeriodPrice, suffixed 起 when min and max differ. When min is
        // exactly "0.00", they fall back to taxPrice.
        if (info.productType=="2" || !info.periodProductType.isNullOrEmpty() && info.periodProductType=="2"){
            if ((info.minPeriodPrice ?: "")!="0.00"){
                textView.text = formatMoney(context, info.minPeriodPrice ?: "") + if ((info.minPeriodPrice ?: "") == (info.maxPeriodPrice ?: "")) "" else "起"
            }else{
                textView.text = formatMoney(context, info.taxPrice)
            }
        }else{
            textView.text = formatMoney(context, info.taxPrice)
        }
        // 控制只展示不显示售价
        if (getSharedPreBoolean("allowCheckEntryPrice",true)){
            // The preference defaults to true, so the price stays hidden unless
            // allowCheckEntryPrice was saved as false.
            textView.visibility = View.GONE
        }
        // Extra left padding for the first cell is also added to its width, so its content area
        // matches the other cells.
        var num = 0
        /* 如果是第一位，则左边距特殊处理 */
        if (position == 0) {
            num = 40
            relativeLayout!!.setPadding(num, 0, 0, 0)
        } else {
            // This reset is needed because a recycled holder may still carry the first cell's
            // padding.
            relativeLayout!!.setPadding(0, 0, 0, 0)
        }
        /* 图片宽度为屏幕宽度的 2/7 */
        val gestureScreenWidthPx: Int = retScreenWidthPx() * 2 / 7
        val layoutParams = relativeLayout.layoutParams
        layoutParams.width = gestureScreenWidthPx + num
        relativeLayout.layoutParams = layoutParams
        holder.loadImageAnytime(R.id.pro_image, info.imgUrl, true)
        holder.setItemOnClickListener(RecommendAdapterClickListener)
    }
}
