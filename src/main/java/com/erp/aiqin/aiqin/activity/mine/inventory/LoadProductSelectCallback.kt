/*
 * Applies the product picked in the selection dialog. When isSheetSubProduct is true, the pick is
 * shown and its input type and decimal places are stored; any other pick only calls
 * checkPlayVoice(false). Unlike the single-result path, showData runs before the type and decimals
 * are set, and upDateSwitchView runs last.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import com.velvevo.business.erp.InventoryProductBean
import com.velvevo.pub.util.LogUtil_d

internal class LoadProductSelectCallback(
    private val callback: LoadProductCallback
) : (InventoryProductBean) -> Unit {
    override fun invoke(it: InventoryProductBean) {
        if (it.isSheetSubProduct) {//可以盘点的商品
            callback.activity.apply {
                checkPlayVoice()
                showData(it)
                qtyInputType=it.qtyInputType
                qtyDecimalPlace=Integer.parseInt(if(it.qtyDecimalPlace.isNullOrEmpty()) "0" else it.qtyDecimalPlace)
                checkAutoSelectViewForCheckQtyDecimalPlace()
                setOneQtyAndAutoSave(qtyDecimalPlace == 0)

                upDateSwitchView()

            }
        } else {//不能盘点的商品
            LogUtil_d("createSelectInventoryProduct", "====3")
            callback.activity.checkPlayVoice(false)
        }
    }
}
