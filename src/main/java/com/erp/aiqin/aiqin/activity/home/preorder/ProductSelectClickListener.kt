/*
 * Toggles a product's selection when its row is tapped and mirrors the new state on the checkbox
 * view held in proSelect. The bookkeeping matches the checkbox listener: products without a set
 * list are tracked in editProMap, products with one spread the state to their shown series rows
 * and set items, and the recycler is redrawn at the end.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.View
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

//选中/取消选中
internal class ProductSelectClickListener(private val activity: PreOrdAddProductActivity,
                                          private val product: ProductBean,
                                          private val proSelect: Ref.ObjectRef<VelveVoImageState>) : View.OnClickListener {
    override fun onClick(view: View) {
        // Example: a product with no set list and isSelected false becomes true, its checkbox is
        // set checked, and it is stored in editProMap under its reserveProductId.
        product.isSelected = !product.isSelected
        proSelect.element.setCheck(product.isSelected)
        if (product.productSetList == null || product.productSetList.size <= 0) {
            if (product.isSelected) {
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
                    activity.proViewCheck(item, product.isSelected)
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
