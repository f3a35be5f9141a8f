/*
 * Toggles a product's isHavedClick flag on each tap and redraws the activity's recycler so the row
 * shows the new state.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R

class SelectClickListener(private val adapter: SubProductAdapter, private val product: ProductBean) : View.OnClickListener {
    override fun onClick(v: View?) {

        product.isHavedClick = !product.isHavedClick
        adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }
}
