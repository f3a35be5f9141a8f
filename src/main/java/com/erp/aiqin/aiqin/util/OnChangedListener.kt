/*
 * Text-change callback whose single hook receives the edited text and does nothing by default.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable

interface OnChangedListener{
    fun onAfterChanged(editable: Editable){}
}
