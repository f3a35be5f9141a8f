/*
 * Steps a product's order quantity up by one when tapped, then has the activity recompute the
 * amount, refresh product views and redraw the recycler; productType "2" opens the period
 * sub-series dialog instead.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createPeriodSubSeriesDialog

class IncreaseQtyClickListener(private val adapter: SubProductAdapter, private val product: ProductBean, private val proAmount: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (product.productType != null && product.productType == "2") {
            createPeriodSubSeriesDialog(adapter.activity, product, adapter.activity.subCustomerId, adapter.activity.isGift)
        } else {
            // A positive quantity goes up by one, so "2" becomes "3"; empty, zero or negative
            // starts at "1". Unlike the decrease path, the string is parsed as an Int directly.
            if (!product.orderQty.isNullOrEmpty() && product.orderQty.toDouble() > 0) {
                product.orderQty = "${product.orderQty.toInt() + 1}"
            } else {
                product.orderQty = "1"
            }
            adapter.activity.updateAmount(product, proAmount)
            adapter.activity.addProductRefreshView(product)

            adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        }
    }
}
