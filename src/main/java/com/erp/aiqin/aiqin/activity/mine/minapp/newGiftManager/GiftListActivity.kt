/*
 * Lists gift packs in two tabs, in use and stopped, following the same flow as the activity list.
 * Each GiftManagerFragment gets a "status" argument, "0" or "1". The toolbar text opens
 * GiftListFilterActivity with the visible fragment's bundle, and the four returned values are sent
 * to that tab's loadData. The confirm button opens GiftCreateActivity and is not hidden anywhere
 * in this class.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoTopTabViewPager
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons

class GiftListActivity : BaseActivity() {

    /**
     * Kept as fields so the click handler and onActivityResult reach the same fragments that the
     * pager shows.
     */
    private val usedFragment = GiftManagerFragment()
    private val stopFragment = GiftManagerFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_gift_list)
        toolbarStyle(1, "礼包管理", "筛选")
    }

    override fun doTimeTask() {

        // The arguments are set in doTimeTask before initViewPager takes the fragments.
        val usedBundle = Bundle()
        usedBundle.putString("status", "0")
        usedFragment.arguments = usedBundle

        val stopBundle = Bundle()
        stopBundle.putString("status", "1")
        stopFragment.arguments = stopBundle

        val tabs = arrayListOf("在用", "停用")
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).initViewPager(
            supportFragmentManager,
            arrayListOf(usedFragment, stopFragment),
            tabs
        )
        setupTabIcons(this, tabs, findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout)
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            // Index 0 is the in-use tab; every other index resolves to the stopped tab.
            var fragment = when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                0 -> {
                    usedFragment
                }
                else -> {
                    stopFragment
                }
            }
            jumpNewPageForResult(this, GiftListFilterActivity::class.java, fragment.getBundle(), 1)
        }
        findViewById<Button>(R.id.confirm).setOnClickListener {
            val bundle = Bundle()
            jumpNewPageForResult(this, GiftCreateActivity::class.java, bundle, 2)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unlike the activity list, the result has no useStatus, so loadData takes four values.
        data?.let {
            val name = it.getStringExtra("name")!!
            val modify = it.getStringExtra("modify")!!
            val startTime = it.getStringExtra("startTime")!!
            val endTime = it.getStringExtra("endTime")!!
            when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                0 -> {
                    usedFragment.loadData(name, modify, startTime, endTime)
                }
                else -> {
                    stopFragment.loadData(name, modify, startTime, endTime)
                }
            }

        }
    }
}
