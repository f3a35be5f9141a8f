/*
 * Lets the user type a product's order quantity in an input dialog prefilled with the current
 * value. On confirm it stores the text and has the activity recompute the amount, refresh product
 * views and redraw the recycler. Products with productType "2" open the period sub-series dialog
 * instead.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.util.createPeriodSubSeriesDialog

class OrderQtyClickListener(private val adapter: SubProductAdapter, private val product: ProductBean, private val proAmount: TextView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (product.productType != null && product.productType == "2") {
            createPeriodSubSeriesDialog(adapter.activity, product, adapter.activity.subCustomerId, adapter.activity.isGift)
        } else {
            createInputContentDialog(adapter.activity, input = if (product.orderQty.isNullOrEmpty()) "" else product.orderQty, confirm = object : InputClickListener {

                override fun onClick(num: String) {
                    // The confirmed text is stored as returned, without parsing here.
                    product.orderQty = num
                    adapter.activity.updateAmount(product, proAmount)
                    adapter.activity.addProductRefreshView(product)
                    adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                }
            })
        }
    }
}
