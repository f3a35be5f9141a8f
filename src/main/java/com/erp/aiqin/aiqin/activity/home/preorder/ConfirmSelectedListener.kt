/*
 * When the confirm input of the selected-products dialog fires, calls confirmNext on the activity
 * reached through the opening listener.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import com.erp.aiqin.aiqin.util.InputClickListener

internal class ConfirmSelectedListener(private val listener: SelectedProductsClickListener): InputClickListener {
    override fun onClick(str: String) {
        super.onClick(str)
        listener.activity.confirmNext()
    }

}
