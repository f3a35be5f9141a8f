/*
 * Callback interface for input dialogs whose four onClick overloads all default to empty bodies,
 * so an implementer overrides only the form its dialog calls.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog

import android.app.Dialog
import android.widget.EditText

interface InputClickListener {
    /**
     * 带输入内容
     */
    fun onClick(msg: String) {}

    /**
     * 带输入内容
     */
    fun onClick(type: String, msg: String) {

    }

    /**
     * 带dialog，editText对象
     */
    fun onClick(msg: String, dialog: Dialog, editText: EditText) {

    }

    /**
     * 带dialog对象
     */
    fun onClick(msg: String, dialog: Dialog) {

    }


}
