/*
 * Provides input helpers: an Enter-key hook for EditText fields, plus hiding, toggling and
 * detecting the soft keyboard through the InputMethodManager obtained from PUBLIC_APPLICATION.
 * closeKeyboard first checks isShowingSoftKeyboard's height comparison and then toggles the
 * keyboard through openKeyboard.
 */
package com.velvevo.pub.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * @param search 搜索方法
 */
fun setEnterListener(et: EditText, search: () -> Unit) {
    et.setOnKeyListener { _, keyCode, keyEvent ->
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Only the down event runs search and is consumed. The matching up event returns
            // false, so search runs once per press.
            if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                search()
                return@setOnKeyListener true
            }
        }
        false
    }
}

/**
 * 隐藏键盘
 */
fun hideKeyboard(view: View) {
    val inputMethodManager = PUBLIC_APPLICATION
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides the keyboard only when the input method is currently serving this view.
    if (inputMethodManager.isActive(view)) {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * 展开键盘
 */
fun openKeyboard() {
    val inputMethodManager = PUBLIC_APPLICATION
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // toggleSoftInput flips the keyboard state, so this call hides the keyboard when it is already
    // open.
    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * 键盘是否显示
 */
fun isShowingSoftKeyboard(activity: Activity): Boolean {
    val height = activity.window.decorView.height
    LogUtil_d("height", "height=$height")
    val rect = Rect()
    activity.window.decorView.getWindowVisibleDisplayFrame(rect)
    LogUtil_d("height", "rect=${rect.bottom}")
    val bar = navigationBarHeight
    LogUtil_d("height", "bar=$bar")
    // The keyboard counts as showing when the visible frame ends more than navigationBarHeight
    // above the decor bottom. For example, height 2000, rect.bottom 1100 and bar 120 give 2000 >
    // 1220, which is true.
    return height > rect.bottom + bar
}

/**
 * 如果键盘展开则关闭键盘
 */
fun closeKeyboard(activity: Activity) {
    // Toggles only after the check reports the keyboard open, so the toggle closes it.
    if (isShowingSoftKeyboard(activity)) {
        openKeyboard()
    }
}

@JvmName("hideKeyboardExt")
fun View.hideKeyboard() = hideKeyboard(this)

@JvmName("closeKeyboardExt")
fun Activity.closeKeyboard() = closeKeyboard(this)
