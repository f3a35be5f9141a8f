package com.erp.aiqin.aiqin.util

import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.PosCollectionPresenter

import kotlin.jvm.internal.Ref

/**
 * Message 0 fetches the detail once. PosScanPayCallback re-posts 0 until the status is "3".
 */
class PosScanHandler(val presenter:PosCollectionPresenter, val paramsId:Ref.ObjectRef<String>, val dialog: AlertDialog):Handler(){
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when(msg.what){
            0 -> {
                // Reads paramsId.element on every poll, so an id set later is picked up.
                presenter.getExternalDetail("https://android.erp.example/api/account/recharge/detail", paramsId.element,PosScanPayCallback(this))
            }
        }
    }
}
