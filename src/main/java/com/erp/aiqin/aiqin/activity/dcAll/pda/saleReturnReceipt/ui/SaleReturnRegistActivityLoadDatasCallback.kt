/*
 * Runs once the registration field definitions have loaded: hands them to the activity, then asks
 * the presenter for the registration list of the activity's current detail id.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean

// The actions that follow (PRRegistrationLoadedAction, DismissDialogAction) name this callback LoadDatasCallback.
internal typealias LoadDatasCallback = SaleReturnRegistActivityLoadDatasCallback

internal class SaleReturnRegistActivityLoadDatasCallback(val activity: SaleReturnRegistActivity) :
    (List<PRRegistrationFieldBean>) -> Unit {
    /**
     * The field beans must be transferred before the list request, because the success action
     * builds on this callback instance and the activity state it holds.
     */
    override fun invoke(p1: List<PRRegistrationFieldBean>) {
        activity.transferPRRegistrationFieldBean(p1)
        // isShowDialog keeps its default
        activity.mSaleReturnPresenter.prRegistrationList(
            receiveSheetDetailId = activity.mReceiveSheetDetailId,
            successCallback = PRRegistrationLoadedAction(this),
            failure = DismissDialogAction(this)
        )
    }
}
