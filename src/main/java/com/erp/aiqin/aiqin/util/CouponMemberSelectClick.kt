/*
 * Passes the held list of coupon members to the confirm listener, then closes the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.CouponMemberBean

internal class CouponMemberSelectClick(
    private val confirm: InputClickListener?,
    private val list: ArrayList<CouponMemberBean>,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener runs before dismiss, so it gets the list while the dialog is still open.
        confirm!!.onClick2(list)
        dialog.dismiss()
    }
}
