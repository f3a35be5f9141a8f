/*
 * Polls a recharge record until it reports paid, then shows the payment in a toast, loads a new QR
 * code into the image view and resumes polling on the new record id. The record id and a failure
 * counter are Ref holders shared with whoever built the handler, so they see changes made here.
 * Polling starts when message 0 is sent.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

class ExternalScanHandler(
    private val externalPresenter: ExternalPresenter,
    private val paramsId: Ref.ObjectRef<String>,
    private val amount: String,
    private val description: String,
    private val context: Context,
    private val eternalScan: ImageView,
    private val count: Ref.IntRef
) : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // message 0 polls the payment status; once paid, a new code is requested
        if (msg.what == 0) {
            externalPresenter.getExternalDetail("https://api.shop.example/api/account/recharge/detail", paramsId.element) {
                if (it.payStatus == "3") {
                    showToast("${it.payType}收款${it.chargeAmount}元")
                    // The new id is stored before message 0 is re-posted, so the next detail call
                    // checks the new code's record. The counter is reset so failures are counted
                    // again from zero.
                    externalPresenter.getExternalAmount("https://api.shop.example/api/account/recharge/recharge", amount, description, { qrcodeUrl, id ->
                        if (qrcodeUrl.isNotEmpty()) {
                            PUBLIC_IMAGE_LOADER.showImage(context, eternalScan, qrcodeUrl)
                            paramsId.element = id
                            this.sendEmptyMessage(0)
                            count.element = 0
                        }
                    }){
                        // Failure path, starting with the counter at 0: the first two failures
                        // re-post message 0, which reads the old record again and, if it is still
                        // paid, requests a code again. The third failure stops polling.
                        count.element++
                        if (count.element <= 2) {
                            this.sendEmptyMessage(0)
                        }
                    }
                }else{
                    // Any status other than "3" re-checks the same record after 3000 ms.
                    this.sendEmptyMessageDelayed(0, 3000)
                }
            }
        }
    }
}
