/*
 * Builds one recommended-product row outside any RecyclerView by inflating the list item layout
 * into itself and filling it through a ViewHolder that wraps this view. The row wires the cart
 * button and a click that opens the product detail screen, and it can append a divider. product
 * and value stay public so the host screen can change the shown quantity after a cart update
 * without rebuilding the row.
 */
package com.erp.aiqin.aiqin.activity.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.changeSpecialDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initSpecialCartButton

/**
 * context must be an Activity, because the cart button setup casts it.
 */
class SaleRecommendView(context: Context, val product: ProductBean, cartPresenter: CartPresenter,isDrawLine:Boolean =true) : LinearLayout(context) {

    /**
     * Quantity text view, exposed so the host screen can rewrite it after a cart change.
     */
    val value:TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.recycler_item_special, this)
        PUBLIC_IMAGE_LOADER.showImage(context, this.findViewById<ImageView>(R.id.pro_image), product.imgUrl)
        val holder = ViewHolder(context, this, null)
        holder.setText(R.id.pro_name, product.productName)
        // The date label is first filled from cellDescription, then overwritten with periodKey, or
        // hidden when periodKey is empty.
        holder.setText(R.id.pro_product_date, product.cellDescription)
        holder.setText(R.id.pro_validity, product.validity)
        val tagKey = product.periodKey
        if (tagKey.isNullOrEmpty()) {
            holder.setVisible(R.id.pro_product_date, false)
        } else {
            holder.setVisible(R.id.pro_product_date, true)
            holder.setText(R.id.pro_product_date, product.periodKey ?: "")
        }
        val price = holder.getView<TextView>(R.id.pro_price)
        formatProductPrice(price,product.taxPrice?:"")
        holder.setText(R.id.self_inventory, "本店库存：${product.rtMarketQty ?: "0"}")
        val distQty = product.distQty
        val distQtyTv = holder.getView<TextView>(R.id.dist_inventory)
        val distQtyUnitTv = holder.getView<TextView>(R.id.dist_inventory_tv)
        // Uses the same stock colouring helper as the list rows, so header items and list rows
        // look alike.
        changeSpecialDcDistQtyTextColor(distQty,distQtyTv,distQtyUnitTv)
        this.value = holder.getView<TextView>(R.id.tv_num)
        initSpecialCartButton(context as Activity, holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product.cellId, false, product)
        holder.setItemOnClickListener {
            val bundle = Bundle()
            bundle.putString("productId", product.productId)
            bundle.putString("periodId", product.periodId ?: "")
            bundle.putString("saleAttributeId", product.saleAttributeId ?: "")
            // A null distDcId is sent as empty text here.
            bundle.putString("dcId", product.distDcId ?: "")
            jumpNewPage(context, SpecialProDetailActivity::class.java, bundle)
        }
        // The divider is one pixel high with 8dp side margins and is added after the inflated
        // content, so it sits at the bottom of the row.
        if(isDrawLine){
            val line = View(context)
            val margin = dip2px(8f)
            val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1)
            params.setMargins(margin,0,margin,0)
            line.layoutParams = params
            line.setBackgroundResource(R.color.base_recycler_decoration_line_color)
            addView(line)
        }
    }
}
