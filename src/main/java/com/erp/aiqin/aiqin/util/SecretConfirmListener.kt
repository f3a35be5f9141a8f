/*
 * Confirms the privacy dialog only once the agreement check is ticked. Otherwise it shows a toast
 * and leaves the dialog open.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.pub.util.showToast

import kotlin.jvm.internal.Ref

/**
 * llProtocolSelect.element must be an VelveVoImageState, and it is read when clicked.
 */
class SecretConfirmListener(private val llProtocolSelect: Ref.ObjectRef<*>, private val confirm: View.OnClickListener?, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val isCheck = (llProtocolSelect.element as VelveVoImageState).isIsCheck
        if (!isCheck) {
            showToast("请勾选并同意企语隐私政策和用户协议")
            return
        }
        // The action runs before dismissal and receives a null view.
        confirm?.onClick(null)
        dialog.dismiss()
    }
}
