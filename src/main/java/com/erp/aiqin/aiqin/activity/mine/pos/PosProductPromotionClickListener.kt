/*
 * Opens the promotions for one cart product. A tap passes only that product's id to the activity's
 * checkProPromotionList.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosProduct

class PosProductPromotionClickListener(converter: PosCartProductConverter, product: PosProduct): View.OnClickListener {

    private val converter: PosCartProductConverter = converter
    private val product: PosProduct = product

    override fun onClick(view: View?) {
        converter.activity.checkProPromotionList(product.productId)
    }
}
