/*
 * Polls the collection status of one trade number every three seconds, rescheduling itself from
 * each message, until the dialog is closed.
 */
package com.erp.aiqin.aiqin.util

import android.app.Dialog
import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.PosCollectionPresenter

import kotlin.jvm.internal.Ref

class PosScanHandler(private val externalPresenter: PosCollectionPresenter, private val outTradeNo: String, val dialog: Dialog) : Handler() {
    override fun handleMessage(msg: Message) {
        externalPresenter.findCollectionStatus(outTradeNo)
        sendEmptyMessageDelayed(0, 3000)//3秒再次执行
        // This check runs after rescheduling, so it also cancels the poll that was just queued.
        if (!dialog.isShowing) {
            removeCallbacksAndMessages(null)//关闭窗口，停止
        }
    }
}
