/*
 * Confirm handler of the delivery-type dialog that saves the chosen settings for all product ids
 * selected in the fragment in one batch request. It shows the loading dialog first. The result
 * goes to DeliveryTypesSaveSuccess or DeliveryTypesCancelAction, and both of them close the input
 * dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Dialog

import com.velvevo.business.erp.MinDeliveryTypeBean
import com.erp.aiqin.aiqin.util.InputClickListener

class DeliveryTypesClickListener(val fragment: SaleFragment, val isAllPro: Boolean): InputClickListener {

    override fun onClick(mMinDeliveryTypeBean: MinDeliveryTypeBean, dialog: Dialog) {
        super.onClick(mMinDeliveryTypeBean, dialog)
        // The request is skipped only when all five fields are null or empty; one filled field is
        // enough to send it.
        if (mMinDeliveryTypeBean.supportSO.isNullOrEmpty() && mMinDeliveryTypeBean.supportPickUP.isNullOrEmpty()
            && mMinDeliveryTypeBean.supportDC.isNullOrEmpty() && mMinDeliveryTypeBean.supportSupply.isNullOrEmpty()
            && mMinDeliveryTypeBean.saleStatus.isNullOrEmpty()){
                dialog.dismiss()
                return
        }
        fragment.mDialog.show()
        fragment.minAppPresenter.saveAllEdit(
                "https://api.vendor.example/api/miniapp/product/batchupdateproduct",
                fragment.editProIdList, mMinDeliveryTypeBean, fragment.productType, isAllPro,
                success = DeliveryTypesSaveSuccess(fragment, dialog), failure = DeliveryTypesCancelAction(fragment, dialog))

    }

}
