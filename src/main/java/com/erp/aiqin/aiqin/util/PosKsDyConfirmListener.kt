/*
 * Reads the typed code and passes it to confirm. The keyboard is closed whatever the input, and
 * the context must be an Activity.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.closeKeyboard

/**
 * 描述  : 快手/抖音校验确认
 */

class PosKsDyConfirmListener( private val input: VelveVoEditText,
                              private val confirm:(code :String)->Unit,
                              private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        val code = input.editText.text.toString()
        // Only empty text is skipped. The input is not trimmed, so spaces reach confirm.
        if (code.isNotEmpty()) {
            confirm(code)
        }
        (context as Activity).closeKeyboard()
    }

}
