/*
 * Rewrites the text after each change to fit the digit limits, and writes it back into the
 * Editable only when it differs. It then reports the final text to the OnChangedListener, or to
 * the lambda given to the second constructor. Either callback runs on every change, also when
 * nothing was fixed.
 */
package com.erp.aiqin.aiqin.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.erp.aiqin.aiqin.util.OnChangedListener

/**
 * 数字输入限制：整数部分最多 integerDigits 位，小数部分最多 decimalDigits 位（0 时不能输入小数点），
 * 修正后的内容交给 listener（或 onChanged）
 */
class DecimalInputTextWatcher @JvmOverloads constructor(
    private val editText: EditText,
    private val integerDigits: Int,
    var decimalDigits: Int,
    private val listener: OnChangedListener? = null
) : TextWatcher {
    private var onChanged: ((String) -> Unit)? = null

    constructor(editText: EditText, integerDigits: Int, decimalDigits: Int, onChanged: (String) -> Unit) :
            this(editText, integerDigits, decimalDigits, null as OnChangedListener?) {
        // The lambda form passes a null listener to the primary constructor and keeps the lambda
        // here.
        this.onChanged = onChanged
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val text = editable.toString()
        var fixed = text
        if (fixed.startsWith(".")) {
            // ".5" becomes "0.5" when decimals are allowed, or "5" when decimalDigits is 0.
            fixed = if (decimalDigits > 0) "0$fixed" else fixed.substring(1)
        }
        val pointIndex = fixed.indexOf(".")
        if (pointIndex >= 0) {
            if (decimalDigits <= 0) {
                // With no decimals, the point and everything after it are dropped: "1234.5" with
                // integerDigits 3 gives "123".
                fixed = fixed.substring(0, minOf(pointIndex, integerDigits))
            } else {
                var intPart = fixed.substring(0, pointIndex)
                // Later points are dropped, so "1.2.3" becomes "1.23". "1234.567" with limits 3
                // and 2 becomes "123.56".
                var decPart = fixed.substring(pointIndex + 1).replace(".", "")
                if (intPart.length > integerDigits) intPart = intPart.substring(0, integerDigits)
                if (decPart.length > decimalDigits) decPart = decPart.substring(0, decimalDigits)
                fixed = "$intPart.$decPart"
            }
        } else if (fixed.length > integerDigits) {
            fixed = fixed.substring(0, integerDigits)
        }
        // 去掉整数部分多余的前导 0，如 "05" -> "5"
        if (fixed.length > 1 && fixed.startsWith("0") && fixed[1] != '.') {
            // "00.5" trims to ".5" and becomes "0.5"; "000" trims to empty and becomes "0".
            fixed = fixed.trimStart('0').let { if (it.isEmpty() || it.startsWith(".")) "0$it" else it }
        }
        if (fixed != text) {
            // The watcher is detached while replacing; otherwise replace would call
            // afterTextChanged again from inside itself.
            editText.removeTextChangedListener(this)
            editable.replace(0, editable.length, fixed)
            editText.addTextChangedListener(this)
        }
        listener?.onAfterChanged(editable)
        onChanged?.invoke(editable.toString())
    }
}
