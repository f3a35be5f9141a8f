/*
 * Opens the product list page for this coupon through jumpActivity, with type "0" when the
 * fragment's status is "10" and "1" for any other status.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.view.View

import com.velvevo.business.erp.FullReductionCouponBean

internal class CouponProductMoreClickListener(private val adapter: CouponAdapter, private val coupon: FullReductionCouponBean) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.fragment.jumpActivity(coupon.id, if (adapter.fragment.status == "10") "0" else "1")
    }
}
