/*
 * Dismisses the dialog, hides the keyboard, then passes the input's text to the callback
 * untrimmed, even when it is empty. The Ref must hold an EditText at click time, or the cast
 * throws.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import kotlin.jvm.internal.Ref

internal class InputCustomDialogConfirmListener(
        private val optionDialog: AlertDialog, private val activity: Activity, private val clickBack: (String) -> Unit, private val dialogTv: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        optionDialog.dismiss()
        closeKeyboard(activity)
        clickBack((dialogTv.element as EditText).text.toString())
    }
}
