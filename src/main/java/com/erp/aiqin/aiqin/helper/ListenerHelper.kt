/*
 * Keeps a button enabled only while every EditText in the given list holds text. One shared
 * watcher re-checks after any edit.
 */
package com.erp.aiqin.aiqin.helper

import android.text.Editable
import android.widget.Button
import android.widget.EditText
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.impl.TextWatcherImpl

/**
*@describe 修改按钮状态
*/
fun changeBtnEnable(viewList:ArrayList<EditText>, btn: Button) {
    fun updateButton() {
        var enabled = true
        viewList.forEach {
                // After the first empty field the remaining fields are skipped, and an empty list
                // leaves the button enabled.
                if (enabled) {
                    enabled =it.text.isNotEmpty()
                } else {
                    return@forEach
                }
            }
        btn.isEnabled=enabled
    }
    val textWatcher = object : TextWatcherImpl() {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            updateButton()
        }
    }
    viewList.forEach { it.addTextChangedListener(textWatcher) }
    // The first check runs immediately, so the button reflects the current text before any edit.
    updateButton()
}
