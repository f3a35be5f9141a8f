/*
 * Click listener that dismisses the AlertDialog given to its constructor each time the bound view
 * is clicked.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissOnClickListener:View.OnClickListener{
    private var dialog: AlertDialog?=null
    constructor(dialog: AlertDialog?){
        this.dialog=dialog
    }

    override fun onClick(p0: View?) {
        dialog!!.dismiss()
    }
}
