/*
 * Text-change callback that takes the edited text plus a Boolean flag, and does nothing by
 * default.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable

interface OnTextChangedListener{
    fun onAfterChanged(editable: Editable,isSettingText:Boolean){}
}
