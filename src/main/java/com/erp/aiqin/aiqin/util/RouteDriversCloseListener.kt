/*
 * Click listener that closes a driver picker: on click it hides the soft keyboard for the stored
 * activity, then dismisses the stored dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

class RouteDriversCloseListener:View.OnClickListener{
    private var activity: Activity?=null
    private var dialog: AlertDialog?=null
    constructor(activity: Activity?,dialog:AlertDialog?){
        this.activity=activity
        this.dialog=dialog
    }
    override fun onClick(p0: View?) {
        activity!!.closeKeyboard()
        dialog!!.dismiss()
    }
}
