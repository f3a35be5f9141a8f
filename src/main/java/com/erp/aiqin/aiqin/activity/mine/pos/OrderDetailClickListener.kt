/*
 * Opens the return-detail screen for one sale order row, putting orderId and isShadeConfirm=true
 * in the bundle. The adapter is used only to reach the fragment's activity.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View

import com.velvevo.business.erp.PosSaleOrderListBean
import com.velvevo.pub.util.jumpNewPage

class OrderDetailClickListener(adapter: SaleOrderAdapter, bean: PosSaleOrderListBean) : View.OnClickListener {

    private val fragment = adapter.fragment
    private val bean = bean
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("orderId", bean.orderId)
        bundle.putBoolean("isShadeConfirm", true)
        // activity!! throws if the fragment is no longer attached when the row is tapped.
        jumpNewPage(fragment.activity!!, PosOrderReturnDetailActivity::class.java, bundle)
    }
}
