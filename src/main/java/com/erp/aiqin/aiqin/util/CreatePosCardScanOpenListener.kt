/*
 * Hides the selection panel first, then passes the dialog to the openCardScan callback it was
 * given.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

/**
 *@description 绑定会员弹窗选择哪种类型（手机号、储值卡号）
 */
class CreatePosCardScanOpenListener(private val select_cl: ConstraintLayout, private val openCardScan: (AlertDialog) -> Unit, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        select_cl.visibility = View.GONE
        openCardScan(dialog)
    }
}
