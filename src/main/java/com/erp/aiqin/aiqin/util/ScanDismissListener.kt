/*
 * Forwards every dismissal of the dialog it is attached to, however it was triggered, to the
 * fragment's cancelTimeDate.
 */
package com.erp.aiqin.aiqin.util

import android.content.DialogInterface
import com.erp.aiqin.aiqin.activity.mine.external.ExternalFragment

internal class ScanDismissListener(val fragment: ExternalFragment) : DialogInterface.OnDismissListener{
    override fun onDismiss(di: DialogInterface) {
        fragment.cancelTimeDate()
    }
}
