package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean

internal class SaleReturnRegistActivityLoadDatasCallback(private val activity: SaleReturnRegistActivity) :
    (List<PRRegistrationFieldBean>) -> Unit {
    override fun invoke(p1: List<PRRegistrationFieldBean>) {
        // Field beans are applied first; the registration list is requested only after the field
        // list has been delivered.
        activity.transferPRRegistrationFieldBean(p1)
        // isShowDialog keeps its default
        activity.mSaleReturnPresenter.prRegistrationList(
            receiveSheetDetailId = activity.mReceiveSheetDetailId,
            onSuccess = onPrRegistrationLoaded(activity),
            onFailed = onPrRegistrationFailed(activity)
        )
    }
}
