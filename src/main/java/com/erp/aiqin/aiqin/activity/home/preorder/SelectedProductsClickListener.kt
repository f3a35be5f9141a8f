/*
 * Gathers every chosen product, the single ones from editProMap and the grouped ones from each
 * list in editMap, and opens the selected-products dialog with them. An empty selection opens
 * nothing.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.View
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.util.createPreSelectProList

/**
 * 弹出已选商品列表
 */
internal class SelectedProductsClickListener(val activity: PreOrdAddProductActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val list = ArrayList<ProductBean>()
        for (bean in activity.editProMap.values) {
            list.add(bean)
        }
        for (idList in activity.editMap.values) {
            list.addAll(idList)
        }
        if (list.size > 0) {
            // Both dialog listeners receive this object and reach the activity through it.
            activity.createPreSelectProList(list, SelectedProductsDialogListener(this), ConfirmSelectedListener(this))
        }
    }
}
