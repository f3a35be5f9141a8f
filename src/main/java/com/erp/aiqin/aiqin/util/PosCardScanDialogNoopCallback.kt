/*
 * A callback that takes a Dialog and does nothing with it.
 */
package com.erp.aiqin.aiqin.util

import android.app.Dialog

internal object PosCardScanDialogNoopCallback : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
    }
}
