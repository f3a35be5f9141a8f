/*
 * Selects the maximum-points preset: marks select2, unmarks select1, clears the custom entry,
 * stores selectMaxPoint as the shared point value and hides the keyboard. It mirrors the clear
 * listener with the markers swapped. The constructor takes select2 before select1.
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

class PosPointMaxClickListener(
    private val select2: ImageView,
    private val select1: ImageView,
    private val customizePoint: EditText,
    private val point: Ref.ObjectRef<String>,
    private val selectMaxPoint: String,
    private val context: Context?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        select2.setImageResource(R.mipmap.dialog_pos_point_select)
        select1.setImageResource(R.mipmap.dialog_pos_point_default)
        customizePoint.setText("")
        // Stored after the text is cleared, so an attached watcher that ignores empty input leaves
        // this value in place.
        point.element = selectMaxPoint
        closeKeyboard(context as Activity)
        customizePoint.hideKeyboard()
    }
}
