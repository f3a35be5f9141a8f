/*
 * Shows two CouponManagerFragment instances as tabs, "在用" with status "0" and "停用" with status
 * "1", passed in as arguments. The toolbar's "批量操作" text appears only on the first tab, and
 * tapping it toggles that fragment's edit state. When a result with request code 3 returns and the
 * shared couponMemberSelectList is non-empty, the first fragment sends the coupon.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_manager_coupons.*

class CouponManagerActivity : BaseActivity() {

    private val usedFragment = CouponManagerFragment()
    private val stopFragment = CouponManagerFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_coupons)
        toolbarStyle(1, "优惠券管理", "批量操作")
    }


    override fun doTimeTask() {
        val params = Bundle()
        params.putString("status","0")
        // Arguments are set before the pager receives the fragments, so each one already carries
        // its status.
        usedFragment.arguments=params
        val paramsStop = Bundle()
        paramsStop.putString("status","1")
        stopFragment.arguments=paramsStop
        val titles = arrayListOf("在用", "停用")
        viewPager.initViewPager(supportFragmentManager,
                arrayListOf(usedFragment,
                        stopFragment), titles)
        setupTabIcons(this, titles, viewPager.tabLayout)
        viewPager.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    // Batch operation applies only to the first tab, so the toolbar text is hidden
                    // on the second.
                    0 -> toolbar_text.visibility = View.VISIBLE
                    1 -> toolbar_text.visibility = View.GONE
                    else -> {
                    }
                }
            }
        })
        toolbar_text.setOnClickListener {
            usedFragment.changeEdit(!usedFragment.isEditState)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs a non-null result intent, request code 3 and at least one member in the shared
        // list.
        if (data != null && requestCode == 3 && couponMemberSelectList != null && couponMemberSelectList?.size!! > 0) {
            usedFragment.sendCoupon()
        }
    }
}
