package com.erp.aiqin.aiqin.activity.mine

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.CouponBean
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney

/**
 * Shows a coupon's details in a dialog. When isUnused is false, the background and every text
 * field are grayed out.
 */
fun createCouponsDialog(activity: Activity, coupon: CouponBean, isUnused: Boolean) {
    val dialog = activity
    val view = LayoutInflater.from(dialog).inflate(R.layout.dialog_coupon, null)
    val dialog1 = AlertDialog.Builder(dialog).setView(view).create()
    dialog1.setCustomDialogAttributes()
    dialog1.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val detailRl = view.findViewById<View>(R.id.dialog_coupon_detail_rl) as LinearLayout
    val codeCoupon = view.findViewById<View>(R.id.dialog_coupon_code) as TextView
    val storeName = view.findViewById<View>(R.id.dialog_coupon_store_name) as TextView
    val kind = view.findViewById<View>(R.id.dialog_coupon_king) as TextView
    val operator = view.findViewById<View>(R.id.dialog_coupon_operator) as TextView
    val price = view.findViewById<View>(R.id.dialog_coupon_price) as TextView
    val extendNum = view.findViewById<View>(R.id.dialog_coupon_extend_num) as TextView
    val amount = view.findViewById<View>(R.id.dialog_coupon_amount) as TextView
    val range = view.findViewById<View>(R.id.dialog_coupon_use_range) as TextView
    val time = view.findViewById<View>(R.id.dialog_coupon_use_time) as TextView
    val note = view.findViewById<View>(R.id.dialog_coupon_use_note) as TextView
    val description = view.findViewById<View>(R.id.dialog_coupon_description) as TextView
    (view.findViewById<View>(R.id.dialog_coupon_cancel) as RelativeLayout).setOnClickListener { dialog1.dismiss() }
    // Only coupons that are not unused are recolored. Unused ones keep the colors from the dialog
    // layout.
    if (!isUnused) {
        val grayColor = activity.resources.getColor(R.color.customer_gray)
        detailRl.setBackgroundResource(R.drawable.dialog_coupon_background_gray)
        codeCoupon.setTextColor(grayColor)
        storeName.setTextColor(grayColor)
        kind.setTextColor(grayColor)
        operator.setTextColor(grayColor)
        price.setTextColor(grayColor)
        extendNum.setTextColor(grayColor)
        amount.setTextColor(grayColor)
        range.setTextColor(grayColor)
        time.setTextColor(grayColor)
        note.setTextColor(grayColor)
        description.setTextColor(grayColor)
    }
    // Each field is a localized label followed by the raw value. Kotlin string concatenation
    // renders a null value as the text "null".
    codeCoupon.text =
        activity.getString(R.string.dialog_coupon_code) + coupon.code

    storeName.text = activity.getString(R.string.dialog_coupon_store_name) + coupon.franchiseeName
    kind.text = activity.getString(R.string.dialog_coupon_kind) + coupon.categoryName
    operator.text = activity.getString(R.string.dialog_coupon_operator) + coupon.createEmpName
    price.text =
        activity.getString(R.string.dialog_coupon_price) +
                dialog.formatMoney(coupon.faceValue)
    extendNum.text = activity.getString(R.string.dialog_coupon_extend_num) + coupon.qty
    amount.text = activity.getString(R.string.dialog_coupon_amount) +
            dialog.formatMoney(coupon.amount)
    range.text = activity.getString(R.string.dialog_coupon_use_range) + coupon.useRange
    // The validity period is shown as begDate, the separator, then endDate.
    time.text = activity.getString(R.string.dialog_coupon_use_time) + coupon.begDate + "至" + coupon.endDate
    note.text = activity.getString(R.string.dialog_coupon_use_note) + coupon.useNote
    description.text =
        activity.getString(R.string.dialog_coupon_description) + coupon.description
    // Shown only after every field is filled, so the dialog never appears half populated.
    dialog1.show()
}
