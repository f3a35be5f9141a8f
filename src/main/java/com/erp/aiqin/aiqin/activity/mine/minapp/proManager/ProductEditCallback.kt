/*
 * Receives the loaded product details and opens the edit dialog with them in edit mode. Confirming
 * hands off to a ProductSaveInputListener bound to the same product and list position.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Activity

import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.SeckillProductBean
import com.erp.aiqin.aiqin.util.createMinEditDialog

/**
 * 获取到产品编辑信息后弹出编辑弹窗
 */
class ProductEditCallback(val fragment: SaleFragment, val product: SeckillProductBean, val position: Int): (MinProductBean)->Unit {
    override fun invoke(it: MinProductBean) {
        createMinEditDialog(fragment.activity as Activity, it, fragment.productType,
            isEdit = true, confirm = ProductSaveInputListener(fragment, product, position))
    }

}
