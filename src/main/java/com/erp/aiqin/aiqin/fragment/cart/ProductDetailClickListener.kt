/*
 * Clicking a cart row opens the product screen for that row's productId, using the fragment's
 * activity as the Context.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.content.Context
import android.view.View
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity

class ProductDetailClickListener(private val adapter : DeliveryCartAdapter, private val product: ProductBean) : View.OnClickListener {

    override fun onClick(v: View?) { gotoProductActivity(adapter.fragment.activity as Context,product.productId) }
}
