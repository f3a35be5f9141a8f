/*
 * Runs when the registration fields arrive and hands them to the activity. The presenter then
 * fetches the registration of mReceiveSheetDetailId. On success the activity's dialog closes, and
 * the reply and its management types are stored on the activity. One child view is added per
 * detail line, or a single one from null when there are none.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre.PRRegistrationFieldBean

internal class PRRegistrationActivity1LoadDatasCallback(private val activity: PRRegistrationActivity1) :
    Function1<List<PRRegistrationFieldBean>, Unit> {

    override fun invoke(it: List<PRRegistrationFieldBean>) {
        activity.transferPRRegistrationFieldBean(it)
        // The presenter's first (boolean) parameter keeps its default value
        activity.mPurchaseReceiptPresenter.prRegistrationList(
            receiveSheetDetailId = activity.mReceiveSheetDetailId,
            successCallback = {
                activity.dialog!!.dismiss()
                activity.pRRegistrationBean = it
                activity.mProduceDateManageType = it.produceDateManageType
                activity.mManageType = it.manageType
                activity.mEntryCellCode = it.entryCellCode
                activity.uniqueCodeManageType = it.uniqueCodeManageType

                if (it.detailList.isNotEmpty()) {
                    it.detailList.forEach {
                        activity.addChildView(it)
                    }
                } else {
                    activity.addChildView(null)
                }
            }
        ) {
            // On failure only the dialog closes and nothing is stored; dialog must be non-null
            // here, as on success, or the !! throws.
            activity.dialog!!.dismiss()
        }
    }
}
