/*
 * On a successful load, closes the loading dialog and copies the returned bean and its management
 * settings into the activity. It then builds one row per detail item.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationBean

class LoadDatasSuccessCallback(private val listener: LoadDatasListener) : (PRRegistrationBean) -> Unit {
    override fun invoke(it: PRRegistrationBean) {
        listener.activity.dialog!!.dismiss()
        listener.activity.pRRegistrationBean = it
        // These values are set before the rows below are built.
        listener.activity.mProduceDateManageType = it.produceDateManageType
        listener.activity.mManageType = it.manageType
        listener.activity.mEntryCellCode = it.entryCellCode
        listener.activity.uniqueCodeManageType = it.uniqueCodeManageType
        // An empty detail list still yields one blank row built from null. For example, three
        // details give three rows.
        if (it.detailList.isEmpty()) {
            //新增子项
            listener.activity.addChildView(null)
        } else {
            it.detailList.forEach { bean ->
                listener.activity.addChildView(bean)
            }
        }
    }
}
