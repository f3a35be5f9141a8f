/*
 * A click, whatever view is passed in, dismisses the activity's popup and then sets quantity input
 * type "2" with the stored popup view.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.view.View

internal class InventoryAutoInputClickListener(
    private val setup: CreatePopupSetup,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        setup.activity.popupWindow.popupWindow.dismiss()
        setup.activity.setQtyInputType("2",view)
    }
}
