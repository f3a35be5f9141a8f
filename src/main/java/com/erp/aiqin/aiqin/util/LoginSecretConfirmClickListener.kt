/*
 * On click, runs clickBack while the dialog is still showing, then dismisses it.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class LoginSecretConfirmClickListener(
    private val clickBack: () -> Unit,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        clickBack.invoke()
        dialog.dismiss()
    }
}
