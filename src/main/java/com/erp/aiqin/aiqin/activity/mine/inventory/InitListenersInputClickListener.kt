/*
 * Passes the number typed into the dialog, still as a string, to the activity's saveQty as
 * sheetQty.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import com.erp.aiqin.aiqin.util.InputClickListener

class InitListenersInputClickListener internal constructor(
    private val listener: InitListenersClickListener
) : InputClickListener {
    override fun onClick(num: String) {
        listener.activity.saveQty(sheetQty = num)
    }
}
