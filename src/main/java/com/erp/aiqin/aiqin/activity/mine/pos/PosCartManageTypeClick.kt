package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.util.createUniqueCodeDialog

/**
 * Click handler for a cart product: after clearing edit focus, products with manageType 3 open a
 * unique-code dialog, whose callback redraws the cart list and rechecks all promotion products.
 */
class PosCartManageTypeClick(private val parent: PosCartProductAdapter,
                             private val product: PosProduct) : View.OnClickListener {

    override fun onClick(v: View?) {
        parent.cartActivity.clearEditTextFocused()
        // Any other manageType does nothing beyond clearing focus.
        if (product.manageType == 3) {
            // Drops rapid repeated taps so only one dialog opens.
            if (isDoubleClick()) return
            createUniqueCodeDialog(parent.cartActivity, product, parent.cartActivity.posCashPresenter, true) {
                parent.notifyDataSetChanged()
                parent.cartActivity.checkAllPromotionProduct()
            }
        }
    }
}
