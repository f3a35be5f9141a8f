/*
 * Reacts to a product action in the selected-products dialog by passing the product to
 * updateSelectView, then refreshing the count label and the whole list.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.widget.TextView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener

internal class SelectedProductsDialogListener(private val listener: SelectedProductsClickListener) : InputClickListener {
    override fun onClick1(product: ProductBean) {
        super.onClick1(product)
        // Runs first, so the count from checkAll and the redrawn list both reflect the change.
        listener.activity.updateSelectView(product)
        listener.activity.findViewById<TextView>(R.id.select_num).text = "已选${listener.activity.checkAll()}件"
        listener.activity.findViewById<VelveVoRecyclerView>(R.id.recycler).adapter.notifyDataSetChanged()
    }
}
