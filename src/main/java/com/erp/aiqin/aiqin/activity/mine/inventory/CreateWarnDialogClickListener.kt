/*
 * A shared click listener that does nothing when clicked.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.view.View

internal object CreateWarnDialogClickListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
