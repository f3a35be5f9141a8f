/*
 * Click handler for a product row's plus button. It raises the product's order quantity by one,
 * then has SubSearchProActivity recompute the row amount, sync the selection list and redraw the
 * list. Type "2" products skip this and open the period sub-series dialog instead.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createPeriodSubSeriesDialog
import java.math.BigDecimal

class AddQtyClick(var adapter: SubProductAdapter, var product: ProductBean, var proAmount: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (product.productType == "2") {
            createPeriodSubSeriesDialog(
                adapter.activity,
                product, adapter.activity.subCustomerId, adapter.activity.isGift
            )
            return
        }
        // An empty or non-positive quantity restarts at 1. Otherwise BigDecimal keeps decimals
        // exact, so "2.5" becomes "3.5".
        if (!product.orderQty.isNullOrEmpty() && product.orderQty.toDouble() > 0) {
            product.orderQty = (product.orderQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
        } else {
            product.orderQty = "1"
        }
        adapter.activity.updateAmount(product, proAmount)
        adapter.activity.addProductRefreshView(product)
        adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
    }
}
