/*
 * Sends a selection change for a cart row to the server before updating local state. A series row
 * sends every member's cart id, and any other row sends its own. On success the model flag, the
 * series views, the list and the fragment's amount are updated. On failure the checkbox is set
 * back.
 */
package com.erp.aiqin.aiqin.fragment.cart

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R

class ProductSelectListener(private val adapter : DeliveryCartAdapter, private val product: ProductBean, private val proSelect: VelveVoImageState) : VelveVoImageState.OnCheckedChangeListener {

    override fun onCheckedChanged(isCheckFlag: Boolean) {
        val idList = ArrayList<String>()
        // Series are detected by a non-empty productSetList, so a set with no members is sent as
        // the row's own id.
        if (product.productSetList.size > 0) for (set in product.productSetList) idList.add(set.id)
        else idList.add(product.id)
        adapter.fragment.cartPresenter.deiveryCartSelect(idList, isCheckFlag, {
            product.isSelected = isCheckFlag
            if (product.productSetList.size > 0) {
                // The !! throws if seriseMap lacks this productSetId.
                val map = adapter.fragment.seriseMap[product.productSetId]!!
                for (view in map.values.toList()) adapter.fragment.proSelectViewCheck(view, isCheckFlag)
                adapter.fragment.view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
            }
            // The amount changes on both branches, for series and single rows alike.
            adapter.fragment.changeAmount(isCheckFlag, product)
        }, { proSelect.setCheck(!isCheckFlag) })
    }
}
