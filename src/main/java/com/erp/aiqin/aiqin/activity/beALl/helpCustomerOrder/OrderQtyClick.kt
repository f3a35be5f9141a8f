/*
 * Click handler for a row's quantity text. Instead of stepping, it opens an input dialog prefilled
 * with the current order quantity. On confirm it stores the entered string as is and runs the same
 * amount, selection-list and list refresh as the plus and minus buttons. Type "2" products open
 * the period sub-series dialog instead.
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

class OrderQtyClick(var adapter: SubProductAdapter, var product: ProductBean, var proAmount: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (product.productType == "2") {
            createPeriodSubSeriesDialog(
                adapter.activity, product, adapter.activity
                    .subCustomerId, adapter.activity.isGift
            )
            return
        }
        // A null or empty quantity is shown as an empty prefill.
        createInputContentDialog(
            adapter.activity,
            null, if (product.orderQty.isNullOrEmpty()) "" else product.orderQty,
            confirm = object : InputClickListener {
                override fun onClick(num: String) {
                    product.orderQty = num

                    adapter.activity.updateAmount(product, proAmount)
                    adapter.activity.addProductRefreshView(product)
                    adapter.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                }
            }
        )
    }
}
