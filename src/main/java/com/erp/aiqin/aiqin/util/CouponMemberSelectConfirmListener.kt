/*
 * Confirm button of the member picker: hands the selection list to the listener's onClick2, then
 * closes the dialog; a null listener throws before the dismissal.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.CouponMemberBean

import java.util.ArrayList

class CouponMemberSelectConfirmListener(private val listener: InputClickListener?, private val list: ArrayList<CouponMemberBean>, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        listener!!.onClick2(list)
        dialog.dismiss()

    }

}
