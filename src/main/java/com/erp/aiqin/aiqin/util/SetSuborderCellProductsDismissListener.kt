/*
 * Click handler that first hides the activity's soft keyboard and then dismisses the given dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

internal class SetSuborderCellProductsDismissListener(private val activity: Activity, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.closeKeyboard()
        dialog.dismiss()
    }

}
