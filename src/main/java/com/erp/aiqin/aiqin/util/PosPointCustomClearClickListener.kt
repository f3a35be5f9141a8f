/*
 * Selects the first preset: marks select1, unmarks select2, clears the custom entry, resets the
 * shared point value to "0" and hides the keyboard.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class PosPointCustomClearClickListener(
    private val select1: ImageView,
    private val select2: ImageView,
    private val customizePoint: EditText,
    private val point: Ref.ObjectRef<String>,
    private val context: Context?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        select1.setImageResource(R.mipmap.dialog_pos_point_select)
        select2.setImageResource(R.mipmap.dialog_pos_point_default)
        // If PosPointAmountWatcher is attached to this field, the empty text makes it return
        // early, so it cannot overwrite the "0" stored next.
        customizePoint.setText("")
        point.element = "0"
        closeKeyboard(context as Activity)
        customizePoint.hideKeyboard()
    }
}
