package com.erp.velvevo.velvevo.util

import android.content.DialogInterface
import com.erp.velvevo.velvevo.activity.mine.external.ExternalFragment

/**
 * Dismissing the scan dialog by any route calls the fragment's cancelTimeDate.
 */
internal class ScanDismissListener(val fragment: ExternalFragment) : DialogInterface.OnDismissListener{
    override fun onDismiss(di: DialogInterface) {
        fragment.cancelTimeDate()
    }
}
