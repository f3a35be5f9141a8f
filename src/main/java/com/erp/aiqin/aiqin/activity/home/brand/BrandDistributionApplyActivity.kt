/*
 * Shows brand distribution applications in a four-tab view pager. doTimeTask gives each of the
 * four fragments a "status" argument, binds them in order with their titles, and opens the tab
 * whose index came in the intent. updateTabView appends a count to a tab title for statuses "6",
 * "1" and "3". Status "0", used by the last tab, has no branch there, so that tab's title never
 * gets a count.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_brand_distribution.*

const val BUNDLE_DOA_STATUS = "item"
class BrandDistributionApplyActivity : BaseActivity() {
    private var currentselectItem = 0
    private val joinFragment = BrandDistributionFragment()
    private val checkFragment = BrandDistributionFragment()
    private val returnFragment = BrandDistributionFragment()
    private val applyFragment = BrandDistributionFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_distribution)
        toolbarStyle(0,"分销申请")
    }

    override fun doTimeTask() {
        // The starting tab index comes from the "item" extra and defaults to 0.
        currentselectItem = intent.getIntExtra(BUNDLE_DOA_STATUS, 0)
        var bundle = Bundle()
        // The status codes map to the tabs as follows: 6 is approved, 1 is under review, 3 is
        // returned and 0 is available to apply.
        bundle.putString("status", 6.toString())
        joinFragment.arguments = bundle
        bundle = Bundle()
        bundle.putString("status", 1.toString())
        checkFragment.arguments = bundle
        bundle = Bundle()
        bundle.putString("status", 3.toString())
        returnFragment.arguments = bundle
        bundle = Bundle()
        bundle.putString("status", 0.toString())
        applyFragment.arguments = bundle
        val titleList = arrayListOf("已通过", "审核中", "已退回", "可申请")
        // This list must keep the same order as titleList and as the tab indices used in
        // updateTabView.
        val fragmentList = arrayListOf(joinFragment, checkFragment, returnFragment, applyFragment)
        viewPager.initViewPager(supportFragmentManager, fragmentList, titleList)
        viewPager.viewPager.currentItem = currentselectItem

    }

    fun updateTabView(totalCount: Int, status: String) {
        // The count is shown only when it is positive. For example, 5 with status "1" gives the
        // title "审核中(5)", while 0 gives the bare title.
        val count = when {
            totalCount > 0 -> "($totalCount)"
            else -> ""
        }

        if ("6" == status) {
            viewPager.tabLayout.getTabAt(0)!!.text = "已通过$count"
        } else if ("1" == status) {
            viewPager.tabLayout.getTabAt(1)!!.text = "审核中$count"
        } else if ("3" == status) {
            viewPager.tabLayout.getTabAt(2)!!.text = "已退回$count"
        }
    }
}
