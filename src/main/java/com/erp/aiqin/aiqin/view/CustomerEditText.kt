/*
 * Horizontal LinearLayout that builds an EditText in code and adds it at construction.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

/**
 * 包着一个输入框的布局，输入框由 editText 取得
 */
class CustomerEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    val editText: EditText = EditText(context)

    init {
        orientation = HORIZONTAL
        editText.id = NO_ID
        // Width 0 with weight 1 lets the edit text take all the width left by other children.
        addView(editText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }
}
