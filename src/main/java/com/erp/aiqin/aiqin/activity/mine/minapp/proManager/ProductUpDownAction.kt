/*
 * Runs after a product save succeeds and requests putting that one product on sale. On success it
 * runs UpDownSuccessAction with the same product, position and dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Dialog

import com.velvevo.business.erp.SeckillProductBean

/**
 * 保存产品信息成功后的动作，包含上架接口请求和回调
 */
class ProductUpDownAction(val fragment: SaleFragment, val product: SeckillProductBean, val position: Int, val dialog: Dialog): ()->Unit{
    override fun invoke() {
        fragment.minAppPresenter.upDownBatch("https://api.vendor.example/api/miniapp/product/onsaleproduct",
            product.id, fragment.productType) { UpDownSuccessAction(fragment, product, position, dialog).invoke() }
    }

}
