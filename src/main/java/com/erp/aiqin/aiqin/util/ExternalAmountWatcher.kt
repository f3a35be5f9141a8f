/*
 * Text-change callback for an amount field: enables and colours the confirm button only while the
 * field has text, and caps the amount at 50000.
 */
package com.erp.aiqin.aiqin.util

import android.graphics.Color
import android.text.Editable
import android.widget.EditText
import android.widget.TextView

import com.velvevo.pub.util.showToast

class ExternalAmountWatcher(private val confirmTV: TextView, private val dialogContent:EditText):(Editable?)->Unit {
    override fun invoke(editable: Editable?) {
        if (editable.toString().length > 0) {
            confirmTV.isEnabled = true
            confirmTV.setBackgroundColor(Color.parseColor("#26BBFF"))
            try {
                // Unparseable text such as "." throws and is ignored, leaving the button enabled.
                // Example: typing 60000 shows the limit toast, replaces the text with 50000 and
                // puts the cursor at its end.
                val value = editable.toString().toDouble()
                if (value > 50000f) {
                    showToast("单笔收款金额不可超过50000元")
                    dialogContent.setText("50000")
                    dialogContent.setSelection(dialogContent.getText().toString().length)
                }

            } catch (e: Exception) {
            }
        } else {
            confirmTV.setEnabled(false)
            confirmTV.setBackgroundColor(Color.parseColor("#B8E9FF"))
        }
    }

}
