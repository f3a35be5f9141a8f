/*
 * Steps a product's order quantity down by one when tapped, then has the owning activity recompute
 * the line amount, refresh its product views and redraw the recycler; products with productType
 * "2" open the period sub-series dialog instead.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createPeriodSubSeriesDialog

class DecreaseQtyClickListener(private val adapter: SubProductAdapter, private val product: ProductBean, private val proAmount: TextView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (product.productType != null && product.productType == "2") {
            createPeriodSubSeriesDialog(adapter.activity, product, adapter.activity.subCustomerId, adapter.activity.isGift)
        } else {
            // A quantity above 1 is truncated and then reduced by one, so "3" gives "2" and "2.5"
            // gives "1"; "1", "0.5" or empty becomes an empty string, not "0".
            if (!product.orderQty.isNullOrEmpty() && product.orderQty.toDouble() > 1) {
                product.orderQty = "${product.orderQty.toDouble().toInt() - 1}"
            } else {
                product.orderQty = ""
            }
            adapter.activity.updateAmount(product, proAmount)
            adapter.activity.addProductRefreshView(product)

            adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        }
    }
}
