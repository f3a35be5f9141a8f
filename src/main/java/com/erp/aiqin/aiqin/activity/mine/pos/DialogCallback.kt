/*
 * Saves the dialog built for a card option on the activity, then runs the camera-permission check
 * with request code 0.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog

internal class DialogCallback(private val cardOption: CardOptionClick) : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        cardOption.settleOption.loader.activity.dialog = it
        cardOption.settleOption.loader.activity.checkScanPermission(0)
    }

}
