/*
 * Adapts TextWatcher to a single lambda: the before and during callbacks are empty, and each
 * afterTextChanged hands the current Editable to afterChanged.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import android.text.TextWatcher

/**
 * 只关心输入完成后内容的 TextWatcher，afterTextChanged 时把内容交给 afterChanged
 */
class DefaultTextWatcher(private val afterChanged: (Editable) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The Editable is live, so editing it inside afterChanged triggers this watcher again.
        afterChanged(s)
    }
}
