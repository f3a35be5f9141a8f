/*
 * Takes the loaded field list, passes it to the activity, then asks the presenter for the
 * registration list by the activity's receive sheet detail id, with success and failure callbacks
 * that wrap this instance.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean

typealias LoadDatasListener = LoadDatasCallback

/**
 * @Description: 加载完字段 再加载变量
 */
class LoadDatasCallback(val activity:PRRegistrationActivity) :Function1<List<PRRegistrationFieldBean>, Unit> {
    /**
     * mReceiveSheetDetailId must be non-null when this runs, or the !! in the request below
     * throws.
     */
    override fun invoke(fieldBeans: List<PRRegistrationFieldBean>) {
        activity.transferPRRegistrationFieldBean(fieldBeans)
        // The first parameter keeps its default value
        activity.mPurchaseReceiptPresenter.prRegistrationList(receiveSheetDetailId = activity.mReceiveSheetDetailId!!, successCallback = LoadDatasSuccessCallback(this), failure = LoadDatasFailureCallback(this))

    }
}
