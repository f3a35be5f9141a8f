/*
 * Saves every registration row by collecting each row's item bean in list order. It sends them
 * with the receive-sheet detail id to the presenter. On success it broadcasts "PR_Receipt_Success"
 * and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.view.View
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PRRegistrationItemBean

class PRRegistrationSaveListener(private val activity: PRRegistrationActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no rows, only a toast is shown and nothing is sent.
        if (activity.mChildViewList.isEmpty()) {
            showToast("没有登记信息")
        } else {
            val list = arrayListOf<PRRegistrationItemBean>()
            activity.mChildViewList.forEach {
                list.add(it.pRRegistrationItemBean)
            }

            // The failure callback is empty, so a failed save leaves the screen open with its rows
            // as they were.
            activity.mPurchaseReceiptPresenter.savePrRegistrationList(true, activity.mReceiveSheetDetailId!!, list,
                    {
                        notifyReceivers("PR_Receipt_Success")
                        activity.finish()
                    },
                    {}
            )
        }
    }
}
