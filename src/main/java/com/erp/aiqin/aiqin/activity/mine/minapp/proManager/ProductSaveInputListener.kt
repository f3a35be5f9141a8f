/*
 * Confirm handler of the product edit dialog: saves the edited bean under the original product's
 * id and the fragment's product type. Only after the save callback runs does ProductUpDownAction
 * put the product on sale, and the dialog is passed along so a later step can close it.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Dialog

import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.SeckillProductBean
import com.erp.aiqin.aiqin.util.InputClickListener

/**
 * 编辑弹窗确认后保存产品信息
 */
class ProductSaveInputListener(val fragment: SaleFragment, val product: SeckillProductBean, val position: Int): InputClickListener {

    override fun onClick(mMinProductBean: MinProductBean, dialog: Dialog) {
        super.onClick(mMinProductBean, dialog)
        fragment.minAppPresenter.saveProInfo("https://api.vendor.example/api/miniapp/product/saveo2oproduct",
            product.id,
            fragment.productType,
            mMinProductBean) { ProductUpDownAction(fragment, product, position, dialog).invoke() }
    }

}
