/*
 * Handles the card's action button. For status "10" it claims the coupon; after the success
 * callback runs it lowers the local count, redraws, broadcasts refresh_coupon_list, and reloads
 * this list. Other statuses open the product list with type "1".
 */
package com.erp.aiqin.aiqin.activity.mine

import android.view.View

import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.pub.util.notifyReceivers
import kotlinx.android.synthetic.main.fragment_coupons.*

internal class CouponUseClickListener(private val adapter: CouponAdapter, private val coupon: FullReductionCouponBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (adapter.fragment.status == "10") {
            adapter.fragment.userCenterPresenter.getCoupon("https://android.shop.example/api/coupon/receive/coupon", coupon.id) {
                coupon.count-=1
                adapter.fragment.recycler.updateData()
                notifyReceivers("refresh_coupon_list")
                // Resetting to 0 makes loadList request page 1, which couponDetailSuccess1 treats
                // as a full replacement.
                adapter.fragment.pageIndex = 0
                adapter.fragment.loadList(false)
            }
        } else
            adapter.fragment.jumpActivity(coupon.id, "1")
    }
}
