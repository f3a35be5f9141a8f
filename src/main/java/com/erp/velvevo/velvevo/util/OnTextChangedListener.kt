package com.erp.velvevo.velvevo.util

import android.text.Editable

/**
 * Like OnChangedListener, but also passes an isSettingText flag; the default does nothing.
 */
interface OnTextChangedListener{
    fun onAfterChanged(editable: Editable,isSettingText:Boolean){}
}
