/*
 * Hosts two tabs of after-sales data in a pager. Both tabs are MinAppReturnFragment instances that
 * differ only in their "sendType" argument: "0" for completed orders and "1" for return records.
 * doTimeTask sets those arguments, hands both fragments and their titles to the pager, selects the
 * tab at selectItem, and styles the tab icons for the same index.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_delivery_order.*

/*售后管理列表——小程序*/
class MinAppReturnListActivity : BaseActivity() {

    // Index of the tab shown first; 0 is the completed-orders tab because that tab comes first in
    // both titles and fragments.
    private var selectItem = 0

    private val orderFragment = MinAppReturnFragment()
    private val returnFragment = MinAppReturnFragment()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_order)
        toolbarStyle(
            0,
            title = "售后管理"
        )
    }

    override fun doTimeTask() {
        val titles = arrayListOf("已完成订单", "售后单")

        val orderBundle = Bundle()
        //0是订单
        orderBundle.putString("sendType", "0")
        orderFragment.arguments = orderBundle

        val returnBundle = Bundle()
        //1是售后单
        returnBundle.putString("sendType", "1")
        returnFragment.arguments = returnBundle

        // This order must match titles, so that tab 0 pairs "已完成订单" with the order fragment.
        val fragments = arrayListOf<Fragment>(orderFragment, returnFragment)
        viewPager.initViewPager(supportFragmentManager, fragments, titles)
        viewPager.viewPager.currentItem = selectItem

        setupTabIcons(this, titles, viewPager.tabLayout, selectItem)
    }



}
