/*
 * Lets Enter submit the password field: it hides the keyboard, then passes the trimmed text to
 * success.
 */
package com.erp.aiqin.aiqin.util

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard

/**
 *  EditText完成状态监听
 **/
class PosCardPwdEnterListener(private val dialog_input: EditText, private val success: (pwd: String) -> Unit) : View.OnKeyListener {

  override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      // Only the down press is handled, so one Enter submits once; the matching up event falls
      // through and returns false.
      if (event!!.action == KeyEvent.ACTION_DOWN) {//Enter键按下时
        LogUtil_d("EditTextUtil", "OnKeyListener")
        dialog_input.hideKeyboard()
        val pwd = dialog_input.text.toString().trim()
        // Empty input is still consumed, but it calls nothing and shows no prompt, and this
        // listener never closes the dialog itself.
        if (pwd.isNotEmpty()) success.invoke(pwd)
        return true
      }
    }
    return false
  }
}
