/*
 * Shows pre-orders in three tabs, each a PreAllOrderFragment given its own "status" argument, and
 * applies filter results to whichever tab is visible. The toolbar text opens
 * PreAllOrderFilterActivity with the current tab's bundle. When that screen returns an Intent, its
 * eight filter strings go to the same tab's resetLoadList. Both steps pick the tab from the
 * ViewPager's current item, so they stay matched only if the tab is not switched in between.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvevo.application.base.view.VelveVoTopTabViewPager
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class PreAllOrderListActivity : BaseActivity(), PreOrderView {
    private val unConfirmFragment = PreAllOrderFragment()//未确定
    private val confirmFragment = PreAllOrderFragment()
    private val returnFragment = PreAllOrderFragment()
    private var status = "-1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_apply)
        toolbarStyle(1, "预订单", "筛选")
    }

    override fun doTimeTask() {

        // Title order must match the fragments list below: index 0 "未确认" pairs with the status "1"
        // fragment.
        var titles = arrayListOf("未确认", "已确认", "已退回")

        // Each fragment gets a fresh Bundle, because sharing one object would leave every tab with
        // the last status written.
        var bundle = Bundle()
        bundle.putString("status", "1")
        unConfirmFragment.arguments = bundle

        bundle = Bundle()
        bundle.putString("status", "2")
        confirmFragment.arguments = bundle

        bundle = Bundle()
        bundle.putString("status", "4")
        returnFragment.arguments = bundle

        var fragments: ArrayList<Fragment> =
            arrayListOf(unConfirmFragment, confirmFragment, returnFragment)

        findViewById<VelveVoTopTabViewPager>(R.id.viewPager)
            .initViewPager(
                supportFragmentManager, fragments, titles
            );
        // Opens on the first tab, so a filter tapped at once targets unConfirmFragment.
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem = 0
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {

            // Index 0 and 1 map directly, and any other index, such as 2, uses returnFragment.
            var bundle: Bundle =
                when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                    0 -> {
                        unConfirmFragment.getBundle()
                    }
                    1 -> {
                        confirmFragment.getBundle()
                    }
                    else -> {
                        returnFragment.getBundle()
                    }
                }

            // Tags the bundle before launching the filter screen, which returns its choices
            // through onActivityResult.
            bundle.putString("from", "PreOrdApplyActivity")

            jumpNewPageForResult(this, PreAllOrderFilterActivity::class.java, bundle)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with no Intent leaves the current list unchanged.
        if (data == null) {
            return
        }

        // Each extra is asserted non-null, so a result missing any of the eight keys throws here.
        val createEmpName = data.getStringExtra("createEmpName")!!
        val preOrderCode = data.getStringExtra("preOrderCode")!!

        val begDate = data.getStringExtra("begDate")!!
        val endDate = data.getStringExtra("endDate")!!

        val storeId = data.getStringExtra("storeId")!!
        val storeName = data.getStringExtra("storeName")!!
        val reserveId = data.getStringExtra("reserveId")!!
        val reserveName = data.getStringExtra("reserveName")!!

        // Indexes outside 0–2 fall back to the first tab.
        var t =
            when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                0 -> {
                    unConfirmFragment
                }
                1 -> {
                    confirmFragment
                }
                2 -> {
                    returnFragment
                }
                else -> {
                    unConfirmFragment
                }
            }
        // fragment resetLoadList
        t.resetLoadList(
            createEmpName, preOrderCode, begDate, endDate, storeId, storeName, reserveId, reserveName
        )
    }
}
