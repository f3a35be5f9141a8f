/*
 * Polls a payment status through dcAllPresenter while a dialog stays open, and finishes the flow
 * once the status reports success. Each message 0 starts one status request, and the request's two
 * lambdas decide what comes next: the success lambda stops, finishes or schedules the next poll,
 * while the failure lambda retries under count. count belongs to the caller and is never reset
 * here, so failures add up across every poll of one dialog.
 */
package com.erp.aiqin.aiqin.util

import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.DcAllPresenter

import kotlin.jvm.internal.Ref

class QrCodePaymentHandler(private val dcAllPresenter:DcAllPresenter,
                           private val id: String,
                           private val dialog: AlertDialog,
                           private val successCallback: () -> Unit,
                           private val count: Ref.IntRef): Handler() {
    /**
     * Message 0 checks the payment. Status "1" closes the dialog and calls back; any other status
     * retries in 2 seconds.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when(msg.what){
            0 -> {
                dcAllPresenter.checkPaymentStatus("https://android.erp.example/api/deliverytask/manage/app/suborder/payment/status", id,
                        { status ->
                            if (!dialog.isShowing) {
                                // A dialog closed by other means ends polling here, and
                                // successCallback is not run for that response.
                                removeCallbacksAndMessages(null)
                            } else if (status == "1") {
                                dialog.dismiss()
                                // The dialog is dismissed before the callback runs.
                                successCallback()
                                removeCallbacksAndMessages(null)
                            } else{
                                sendEmptyMessageDelayed(0,2000)
                            }
                        }, {
                    // Each failed request bumps count. A retry is sent only while count is at most
                    // 2.
                    count.element ++
                    if (count.element<= 2) {
                        // Failure retries are sent at once, without the 2-second delay.
                        sendEmptyMessage(0)
                    }
                })
            }
        }
    }
}
