/*
 * Binds each coupon bean to a row in a pick-one dialog. Each row shows the minimum-spend text, the
 * coupon name, a time field taken from getType, a type label, the face value and a background
 * image. Tapping a row hands that bean to success and then dismisses the dialog, so a single tap
 * picks exactly one coupon.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CouponPosBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class CouponListAdapter(
    private val success: (CouponPosBean) -> Unit,
    private val dialogConfirm: AlertDialog,
    private val activity: Activity,
    private val list: ArrayList<CouponPosBean>,
    context: Context,
    mLayoutId: Int,
    mLoader: ImageLoader,
    datas: MutableList<CouponPosBean>
) : CommonAdapter<CouponPosBean>(context, mLayoutId, mLoader, datas) {

    override fun convert(holder: ViewHolder?, t: CouponPosBean, position: Int) {
        // The safe call does not protect the row; if holder were null, holder!! on the next line
        // throws.
        val couponPrice = holder?.getView<TextView>(R.id.coupon_price1)
        // A useMaxValue of 100 gives 满100元使用.
        holder!!.setText(R.id.coupon_description, "满" + t.useMaxValue + "元使用")
        holder.setText(R.id.coupon_title, t.couponName)
        val type = t.getType
        // A null or empty getType shows "-".
        holder.setText(R.id.coupon_time, if (type.isNullOrEmpty()) "-" else t.getType)

        // Only couponType "2" gets the 抵价券 label and the use1 background. Any other value, null
        // included, falls to 折扣券 with use2. Both branches format the face value and set 30sp text
        // the same way.
        when (t.couponType) {
            "2" -> {
                holder.setText(R.id.coupon_type, "抵价券")
                couponPrice!!.formatPoint(
                    t.faceValue.toString(),
                    true
                )
                couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                holder.setImageResource(
                    R.id.coupon_bg,
                    R.mipmap.coupon_fragment_manager_use1
                )
            }
            else -> {
                holder.setText(R.id.coupon_type, "折扣券")
                couponPrice!!.formatPoint(
                    t.faceValue.toString(),
                    true
                )
                couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                holder.setImageResource(
                    R.id.coupon_bg,
                    R.mipmap.coupon_fragment_manager_use2
                )
            }
        }

        holder.setItemOnClickListener(
            View.OnClickListener {
                // success runs before the dialog is dismissed.
                success(t)
                dialogConfirm.dismiss()
            }
        )
    }
}
