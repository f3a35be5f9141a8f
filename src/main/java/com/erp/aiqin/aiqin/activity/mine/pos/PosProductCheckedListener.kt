/*
 * Keeps a cart product's selected flag in step with its check image. Each change stores the new
 * state on the product, then asks the activity to recheck the select-all state.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.PosProduct

class PosProductCheckedListener(converter: PosCartProductConverter, product: PosProduct): VelveVoImageState.OnCheckedChangeListener {

    private val converter: PosCartProductConverter = converter
    private val product: PosProduct = product

    override fun onCheckedChanged(isChecked: Boolean) {
        product.isSelected = isChecked
        converter.activity.checkIsSelectAll()
    }
}
