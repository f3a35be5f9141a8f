/*
 * Fills a popup view for choosing how quantities are entered. It first checks exactly one of three
 * image-state toggles based on the activity's qtyInputType. It then wires each toggle and each row
 * to listeners that dismiss the popup and apply type "1", "2" or "3".
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.erp.aiqin.aiqin.R

internal class CreatePopupSetup(val activity: InventoryDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val inventorySelect = view.findViewById<VelveVoImageState>(R.id.inventory_select)
        val inventoryAutoSelect = view.findViewById<VelveVoImageState>(R.id.inventory_auto_select)
        val inventoryAutoSave = view.findViewById<VelveVoImageState>(R.id.inventory_auto_save_select)

        // Any value other than "1" or "2", null included, falls to the else branch and checks the
        // third toggle, for example "3".
        if (activity.qtyInputType == "1") {
            inventorySelect.setCheck(true)
            inventoryAutoSelect.setCheck(false)
            inventoryAutoSave.setCheck(false)
        } else if (activity.qtyInputType == "2") {
            inventorySelect.setCheck(false)
            inventoryAutoSelect.setCheck(true)
            inventoryAutoSave.setCheck(false)
        }else{
            inventorySelect.setCheck(false)
            inventoryAutoSelect.setCheck(false)
            inventoryAutoSave.setCheck(true)
        }
        // Listeners are attached only after the initial setCheck calls, so setting the starting
        // state cannot trigger them.
        inventorySelect.setListener(InventoryManualInputCheckedListener(setup = this, view = view))
        inventoryAutoSelect.setListener(InventoryAutoInputCheckedListener(setup = this, view = view))
        inventoryAutoSave.setListener(InventoryAutoSaveCheckedListener(setup = this, view = view))

        // Tapping a whole row does the same as toggling its image: either path dismisses the popup
        // and sets the same type.
        view.findViewById<ConstraintLayout>(R.id.inventory_input).setOnClickListener(InventoryManualInputClickListener(setup = this,view=view))
        view.findViewById<ConstraintLayout>(R.id.inventory_auto_input).setOnClickListener(InventoryAutoInputClickListener(setup = this,view=view))
        view.findViewById<ConstraintLayout>(R.id.inventory_auto_input_save).setOnClickListener(InventoryAutoSaveClickListener(setup = this,view=view))
    }
}
