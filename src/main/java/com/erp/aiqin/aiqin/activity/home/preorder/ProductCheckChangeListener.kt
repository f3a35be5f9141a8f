/*
 * Keeps a product's selection in step with its checkbox. A single product is added to or dropped
 * from the activity's editProMap under its reserveProductId. A product with a set list instead
 * pushes the new state to its shown series rows through proViewCheck and to every entry of its set
 * list. Either way the recycler is redrawn afterwards.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R

//选中状态改变
internal class ProductCheckChangeListener(private val activity: PreOrdAddProductActivity,
                                          private val product: ProductBean) : VelveVoImageState.OnCheckedChangeListener {
    override fun onCheckedChanged(z: Boolean) {
        // Written first, because the set-list branch below copies product.isSelected into each set
        // item.
        product.isSelected = z
        if (product.productSetList == null || product.productSetList.size <= 0) {
            if (z) {
                activity.editProMap[product.reserveProductId] = product
            } else {
                if (activity.editProMap.containsKey(product.reserveProductId)) {
                    activity.editProMap.remove(product.reserveProductId)
                }
            }
            //更新列表UI
            activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        } else {
            val map = activity.seriseMap[product.productSetId]
            if (map != null) {
                //设置显示系列商品的 商品选中状态 是否选中
                for (item in map.values.toList()) {
                    activity.proViewCheck(item, z)
                }
            }
            //设置商品的系列商品选中状态 是否选中
            for (item in product.productSetList) {
                item.isSelected = product.isSelected
            }
            //更新列表UI
            activity.findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        }
    }
}
