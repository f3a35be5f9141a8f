/*
 * Binds product cards. When the last row's product has a non-null other, that row shows the "more"
 * tile instead, and tapping it opens the ad detail screen with other cast to String. Other rows
 * show image, name and price, and tapping them opens one of two detail screens chosen by
 * serviceType. The price group is hidden on every row, including the "more" tile, when the
 * allowCheckEntryPrice preference reads true.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.widget.TextView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.gotoProDirectDetailActivity
import com.erp.aiqin.aiqin.activity.mine.gotoADDetailActivity

class ProductAdapter(private val context: Context, private val pageId: String,private val proList:ArrayList<ProductBean>, content: Context,
                             layoutId: Int, imageLoader: ImageLoader?, datas: MutableList<ProductBean>?
) : CommonAdapter<ProductBean>(content, layoutId, imageLoader, datas) {
    override fun convert(holder: ViewHolder, product: ProductBean, position: Int) {
        if (position == datas.lastIndex && product.other != null) {
            holder.setVisible(R.id.group_brand,false)
            holder.setVisible(R.id.more,true)
            holder.setItemOnClickListener {
                gotoADDetailActivity(context, product.other as String)
            }
        } else {
            holder.setVisible(R.id.group_brand,true)
            holder.setVisible(R.id.more,false)
            holder.loadImageAnytime(com.erp.qiyu.saas.R.id.pro_image,product!!.imgUrl,true)
            holder.setText(com.erp.qiyu.saas.R.id.pro_name,product!!.productName)
            val priceView = holder.getView(com.erp.qiyu.saas.R.id.pro_price) as TextView
            // Period pricing applies when productType or periodProductType is "2". A minimum of
            // "0.00" falls back to taxPrice. Otherwise the minimum is shown, with 起 appended when
            // it differs from the maximum: min "10.00" and max "20.00" give "10.00起", and equal
            // values give "10.00". Null prices count as "".
            if (product.productType == "2"
                || (!product.periodProductType.isNullOrEmpty() && product.periodProductType == "2")
            ) {
                if ((product.minPeriodPrice ?: "") == "0.00") {
                    formatProductPrice(priceView, product.taxPrice)
                } else {
                    formatProductPrice(
                        priceView,
                        "${product.minPeriodPrice ?: ""}${if ((product.minPeriodPrice ?: "") == (product.maxPeriodPrice ?: "")) "" else "起"}"
                    )
                }
            } else {
                formatProductPrice(priceView, product.taxPrice)
            }
            holder.setItemOnClickListener {
                LogUtil_d("serviceType","==============serviceType:${product.serviceType}")
                // An empty or "0" serviceType opens the regular product screen. Any other value
                // opens the direct-send detail screen with supplierId, and a null or empty
                // supplyOrderType is passed as "".
                if (product.serviceType.isNullOrEmpty() || product.serviceType == "0") {
                    gotoProductActivity(context, product.productId, pageId)
                } else {
                    gotoProDirectDetailActivity(context, product.productId, product.supplierId, pageId = pageId,supplyOrderType = if (product.supplyOrderType.isNullOrEmpty()) {
                        ""
                    } else {
                        product.supplyOrderType
                    })
                }
            }

        }
        // true is passed to getSharedPreBoolean along with the key. This branch only hides the
        // price group and never makes it visible.
        if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
            holder.setVisible(R.id.group_price,false)
        }
    }


}
