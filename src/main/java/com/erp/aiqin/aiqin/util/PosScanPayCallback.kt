/*
 * Handles each collection status result. Status "3" shows the amount, stops polling and closes the
 * dialog; any other status queues the next poll.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.ExternalBean
import com.velvevo.pub.util.showToast

class PosScanPayCallback(private val handler :PosScanHandler): (ExternalBean) -> Unit  {
    override fun invoke(bean: ExternalBean) {
        if (bean.payStatus == "3"){
            showToast(bean.payType + "收款" + bean.chargeAmount + "元")
            handler.removeCallbacksAndMessages(null)
            handler.dialog.dismiss()
        }else{
            // Clearing pending what-0 messages first keeps only one poll queued.
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0,3000)
        }
    }
}
