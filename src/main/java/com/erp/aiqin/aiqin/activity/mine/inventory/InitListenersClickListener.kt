/*
 * A click opens the quantity input dialog, and the entered number goes back to the activity
 * through InitListenersInputClickListener.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.view.View
import com.erp.aiqin.aiqin.util.createInputInventoryDialog

internal class InitListenersClickListener(
    val activity: InventoryDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        createInputInventoryDialog(activity, null,InitListenersInputClickListener(listener = this))
    }

}
