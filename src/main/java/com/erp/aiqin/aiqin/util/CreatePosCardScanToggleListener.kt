/*
 * Shows or hides the selection panel on each click; any state other than VISIBLE, INVISIBLE
 * included, makes the next click show it.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class CreatePosCardScanToggleListener (private val select_cl: ConstraintLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (select_cl.visibility == View.VISIBLE) {
            select_cl.visibility = View.GONE
        } else {
            select_cl.visibility = View.VISIBLE
        }
    }
}
