/*
 * Toggles a coupon card's detail panel. If the bean already holds product images, it flips
 * isShowCouponInfo and redraws. Otherwise it first fetches the coupon's products through the
 * fragment's productPresenter, stores their image strings on the bean, and only then flips and
 * redraws, so later taps skip the request.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.view.View

import com.velvevo.business.erp.FullReductionCouponBean
import kotlinx.android.synthetic.main.fragment_coupons.*

internal class CouponInfoClickListener(private val adapter: CouponAdapter, private val coupon: FullReductionCouponBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (coupon.productList != null && coupon.productList.size > 0) {
            coupon.isShowCouponInfo = !coupon.isShowCouponInfo
            // The redraw makes CouponAdapter.convert read the flipped flag and show or hide the
            // info and product panels.
            adapter.fragment.recycler.updateData()
        } else {
            // Product images are loaded on first expand, then the info panel is toggled
            adapter.fragment.productPresenter.getCouponProList("https://android.shop.example/api/coupon/coupon/product", 1,0,null,coupon.id, if (adapter.fragment.status == "10") "0" else "1", false) { pageDataBean ->
                val list: MutableList<String> = java.util.ArrayList()
                for (proBean in pageDataBean.datas){
                    list.add(proBean.productImg)
                }
                // If the response has no items, an empty list is stored, and it fails the size > 0
                // test above, so the next tap requests the products again.
                coupon.productList = list
                coupon.isShowCouponInfo = !coupon.isShowCouponInfo
                adapter.fragment.recycler.updateData()
            }
        }
    }
}
