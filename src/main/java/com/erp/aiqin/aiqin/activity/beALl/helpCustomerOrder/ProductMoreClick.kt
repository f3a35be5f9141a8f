/*
 * Toggles whether a row's extra product details are expanded. The flag lives on the product, so
 * the state survives row recycling when the adapter rebinds.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R

class ProductMoreClick(var adapter: SubProductAdapter, var product: ProductBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        product.isHavedClick = !product.isHavedClick
        adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }
}
