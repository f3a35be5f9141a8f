/*
 * Row click handler that flips a product's selection, shows it on the optional check image and
 * updates editProIdList the same way as ProductSelectChangeListener.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.view.View

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.SeckillProductBean

/**
 * 表示产品选择点击
 */
class ProductSelectClickListener(val fragment: SaleFragment, val product: SeckillProductBean,
                                 val proSelect: VelveVoImageState?): View.OnClickListener {

    override fun onClick(view: View) {
        // The flag is flipped first, so the image and the list below both read the new state.
        product.isSelected = !product.isSelected
        proSelect?.setCheck(product.isSelected)
        if (product.isSelected){
            fragment.editProIdList.add(product.id)
        }else{
            fragment.editProIdList.remove(product.id)
        }
        fragment.checkView()

    }

}
