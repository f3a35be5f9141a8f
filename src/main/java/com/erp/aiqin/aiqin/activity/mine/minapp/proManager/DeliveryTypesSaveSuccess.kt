/*
 * Success callback of the batch delivery-type save: closes the dialog, clears the selected ids,
 * leaves edit mode in both the fragment and its activity, then reloads the product list.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Dialog

/**
 * 设置配送方式成功后回调
 */
class DeliveryTypesSaveSuccess(val fragment: SaleFragment, val dialog: Dialog): ()->Unit {
    override fun invoke() {
        dialog.dismiss()
        fragment.editProIdList.clear()
        fragment.isEditState = false
        fragment.updateEditView()
        (fragment.activity as MinAppProManagerActivity).initSelect(fragment.isEditState)
        fragment.isClickOther = true
        fragment.loadProductList(false)
    }

}
