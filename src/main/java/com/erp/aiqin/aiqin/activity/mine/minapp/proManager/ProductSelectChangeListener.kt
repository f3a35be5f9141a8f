/*
 * Keeps a product's selected flag and the fragment's shared editProIdList in step whenever its
 * check image toggles, then calls checkView so the fragment can refresh its state.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.SeckillProductBean

class ProductSelectChangeListener(val fragment: SaleFragment, val product: SeckillProductBean): VelveVoImageState.OnCheckedChangeListener {

    override fun onCheckedChanged(checked: Boolean) {
        product.isSelected = checked
        if (checked){
            fragment.editProIdList.add(product.id)
        }else{
            fragment.editProIdList.remove(product.id)
        }
        fragment.checkView()
    }

}
