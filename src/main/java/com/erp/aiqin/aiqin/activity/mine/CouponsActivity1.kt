/*
 * Shows coupons in four tabs, each a CouponsFragment1 whose "status" argument is "10", "0", "1" or
 * "4", in the same order as the titles "可领取", "未使用", "已使用" and "已过期". doTimeTask sets these
 * arguments before the fragments are handed to the pager. Unlike CouponsActivity, this screen has
 * no visibility timer.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_coupons.*

const val NOTIFY_REFRESH_COUPON_LIST = "refresh_coupon_list"

/**
 * 优惠券
 */
class CouponsActivity1 : BaseActivity() {

    /**
     * Created with the activity; each receives its status argument in doTimeTask.
     */
    private val ungetFragment = CouponsFragment1()
    private val unusedFragment = CouponsFragment1()
    private val usedFragment = CouponsFragment1()
    private val expiredFragment = CouponsFragment1()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupons)
        toolbarStyle(0, "优惠券")
    }

    override fun doTimeTask() {
        val bundle0 = Bundle()
        bundle0.putString("status", "10")
        ungetFragment.arguments = bundle0

        val bundle1 = Bundle()
        bundle1.putString("status", "0")
        unusedFragment.arguments = bundle1

        val bundle2 = Bundle()
        bundle2.putString("status", "1")
        usedFragment.arguments = bundle2

        val bundle3 = Bundle()
        bundle3.putString("status", "4")
        expiredFragment.arguments = bundle3

        val titles = arrayListOf("可领取", "未使用", "已使用", "已过期")
        viewPager.initViewPager(supportFragmentManager, arrayListOf(ungetFragment, unusedFragment, usedFragment, expiredFragment), titles)
        setupTabIcons(this, titles, viewPager.tabLayout)
    }
}
