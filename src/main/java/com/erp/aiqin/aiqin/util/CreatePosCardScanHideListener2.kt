/*
 * Closes the selection panel on click by setting it to GONE, which also frees its layout space.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class CreatePosCardScanHideListener2(private val select_cl: ConstraintLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        select_cl.visibility = View.GONE
    }
}
