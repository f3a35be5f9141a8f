/*
 * On any checked change, including a change to unchecked since isChecked is ignored, dismisses the
 * activity's popup and then sets quantity input type "3" with the stored view.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.view.View
import com.velvevo.application.base.view.VelveVoImageState

internal class InventoryAutoSaveCheckedListener(
    private val setup: CreatePopupSetup,
    private val view: View
) : VelveVoImageState.OnCheckedChangeListener {
    override fun onCheckedChanged(isChecked: Boolean) {
        setup.activity.popupWindow.popupWindow.dismiss()
        setup.activity.setQtyInputType("3",view)
    }
}
