/*
 * On focus gain the amount field is stored as the cart's focusedEditText. On focus loss, unless
 * isCheckAllPromotionProduct is set, the product and its getProductParams() result are both
 * flagged current and checkAllPromotionProduct(false) runs.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import android.widget.EditText
import com.velvevo.business.erp.PosProduct
import com.erp.aiqin.aiqin.base.getProductParams

class PosProductAmountFocusListener(converter: PosCartProductConverter, product: PosProduct): View.OnFocusChangeListener {

    private val converter: PosCartProductConverter = converter
    private val product: PosProduct = product

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // A view that is not an EditText makes this cast throw.
            converter.activity.focusedEditText = view as EditText
        } else {
            if (converter.activity.isCheckAllPromotionProduct) return
            product.getProductParams().isCurrent = true
            product.isCurrent = true
            converter.activity.checkAllPromotionProduct(false)
        }
    }
}
