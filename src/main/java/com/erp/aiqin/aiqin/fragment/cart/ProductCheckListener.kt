/*
 * Handles a product checkbox toggle in the cart's edit state. A series product pushes the new
 * state to every view registered for its set and then refreshes the list. A standalone product
 * adds or removes its productId in the fragment's edit list. Both paths end by asking the fragment
 * to re-evaluate its check-all state.
 */
package com.erp.aiqin.aiqin.fragment.cart

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R

class ProductCheckListener(private val adapter : DeliveryCartAdapter, private val product: ProductBean) : VelveVoImageState.OnCheckedChangeListener {

    override fun onCheckedChanged(isCheckFlag: Boolean) {
        product.isSelected = isCheckFlag
        if (product.productSetId != "0") {
            // The !! throws if seriseMap has no entry for this productSetId.
            val map = adapter.fragment.seriseMap[product.productSetId]!!
            for (view in map.values.toList()) adapter.fragment.proEditViewCheck(view, isCheckFlag)
            adapter.fragment.view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        } else if (isCheckFlag) adapter.fragment.editProIdList.add(product.productId)
        else adapter.fragment.editProIdList.remove(product.productId)
        adapter.fragment.checkAll()
    }
}
