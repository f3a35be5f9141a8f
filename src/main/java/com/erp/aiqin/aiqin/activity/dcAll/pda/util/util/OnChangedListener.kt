package com.erp.aiqin.aiqin.activity.dcAll.pda.util.util

import android.text.Editable

/**
 * The default body is empty, so implementing without overriding ignores every change.
 */
interface OnChangedListener {
    /**
     * Called after the text has changed.
     */
    fun onAfterChanged(editable: Editable) {
    }
}
