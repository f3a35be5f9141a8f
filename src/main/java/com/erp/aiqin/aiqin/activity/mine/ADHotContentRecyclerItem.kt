/*
 * Renders the type-3 row of the ad detail list as a horizontal strip of hot-selling products. For
 * each ADHotEntity in the row's data it inflates a small item view and fills in the image, name
 * and price. It adds that view to the hot_product container with equal weight and sets a click
 * handler that opens a detail page chosen by productType.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

/**
 * 热销商品内容
 */
internal class ADHotContentRecyclerItem(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {
    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int) = item!!.type == 3

    override fun getItemViewLayoutId() = R.layout.section_item_ad_detail_hot_content

    override fun getItemViewType() = 3

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        // The data must be an ArrayList of ADHotEntity, or the cast here or on each element throws
        // ClassCastException.
        val list = item!!.data as ArrayList<*>
        val hotProductLl = holder!!.getView(R.id.hot_product) as LinearLayout

        // Holders are recycled, so old children are cleared first; without this a reused row would
        // keep the previous strip and append to it.
        hotProductLl.removeAllViews()

        list.forEach {
            val hot = it as ADHotEntity
            val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_ad_hot_item, null)
            val proImage = inflate.findViewById<ImageView>(R.id.pro_image)
            val proCategory = inflate.findViewById<TextView>(R.id.pro_category)
            val proPrice = inflate.findViewById<TextView>(R.id.pro_price)

            PUBLIC_IMAGE_LOADER.showImage(activity, proImage, hot.pro.imgUrl)
            proCategory.text = hot.name
            proPrice.text = formatMoney(activity, hot.pro.taxPrice)

            // The view is inflated with a null parent, so it has no layoutParams until addView
            // gives it LinearLayout params; the weight can only be set after this call.
            hotProductLl.addView(inflate)
            // 每个热销商品平分宽度
            (inflate.layoutParams as LinearLayout.LayoutParams).weight = 1f

            inflate.setOnClickListener(View.OnClickListener {
                // A productType of "1" opens gotoProDetail and any other non-empty value opens
                // gotoDirtDetail; a null or empty type only shows an error toast.
                if (!hot.pro.productType.isNullOrEmpty()) {
                    if (hot.pro.productType == "1") {
                        gotoProDetail(activity, hot.pro)
                    } else {
                        gotoDirtDetail(activity, hot.pro)
                    }
                } else {
                    showToast("商品类型出错")
                }
            })
        }

    }
}
