/*
 * Flips whether a product's series items are shown each time its row is clicked, then asks the
 * recycler to redraw so those rows appear or disappear.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R

/**
 * 展示、隐藏 商品对应的系列商品
 */
internal class ProductItemClickListener(private val activity: PreOrdAddProductActivity,
                                        private val product: ProductBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (product.isShowSeise) {
            product.isShowSeise = false
        } else {
            product.isShowSeise = true
        }
        activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }
}
