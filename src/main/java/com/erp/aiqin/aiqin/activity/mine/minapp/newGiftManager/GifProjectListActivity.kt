/*
 * Shows new-customer store activities in three tabs, one GiftProjectFragment per state, each given
 * a "status" argument before the pager takes it. onCreate only sets the layout and toolbar; the
 * tabs, buttons and listeners are wired in doTimeTask. Tapping the toolbar text opens
 * GiftListFilterActivity with the visible fragment's bundle. onActivityResult then passes the
 * returned filter values to loadData on whichever fragment is visible at that moment. The confirm
 * button opens GiftProjectCreateActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoTopTabViewPager
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.isShadeAllPrice
import com.erp.aiqin.aiqin.util.setupTabIcons

/**
 * 活动管理界面
 */
class GifProjectListActivity : BaseActivity() {


    /**
     * The fragments are built with the activity and kept for its lifetime, so the filter click and
     * onActivityResult reach the same instances the pager displays.
     */
    private val unBeginFragment = GiftProjectFragment()
    private val goingOnFragment = GiftProjectFragment()
    private val overFragment = GiftProjectFragment()

    /**
     * True only when both stored flags are true; for example, isSelling true with isSOAdmin false
     * gives false, and the confirm button is hidden.
     */
    var isSOAdmin = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_project_list)
        toolbarStyle(1, "门店新客活动", "筛选")
    }

    override fun doTimeTask() {
        isSOAdmin = getSharedPreBoolean("isSelling", false) && getSharedPreBoolean("isSOAdmin", false)

        // Creating is only offered to sales admins while prices are visible
        if(!isSOAdmin||isShadeAllPrice){
            findViewById<Button>(R.id.confirm).visibility=View.GONE
        }

        // Arguments are attached before initViewPager receives the fragments; status "0", "1" and
        // "7" go to the not-started, ongoing and ended tabs in that order.
        val unBeginBundle = Bundle()
        unBeginBundle.putString("status", "0")
        unBeginFragment.arguments = unBeginBundle

        val goingOnBundle = Bundle()
        goingOnBundle.putString("status", "1")
        goingOnFragment.arguments = goingOnBundle

        val overBundle = Bundle()
        overBundle.putString("status", "7")
        overFragment.arguments = overBundle

        // The titles follow the fragment list order, so pager index 0, 1 and 2 matches the
        // fragments used in the when blocks below.
        val tabs = arrayListOf("未开始", "进行中", "已结束")
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).initViewPager(
            supportFragmentManager,
            arrayListOf(unBeginFragment, goingOnFragment, overFragment),
            tabs
        )
        setupTabIcons(this, tabs, findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout)
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            // Any index other than 0 or 1 falls through to the ended fragment.
            var fragment = when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                0 -> {
                    unBeginFragment
                }
                1 -> {
                    goingOnFragment
                }
                else -> {
                    overFragment
                }
            }
            // The filter screen starts from the visible fragment's current bundle, and its result
            // comes back with request code 1.
            jumpNewPageForResult(this, GiftListFilterActivity::class.java, fragment.getBundle(), 1)
        }
        findViewById<Button>(R.id.confirm).setOnClickListener {
            val bundle = Bundle()
            // Creation starts with an empty bundle under request code 2.
            jumpNewPageForResult(this, GiftProjectCreateActivity::class.java, bundle, 2)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When no result Intent comes back, no fragment is reloaded.
        data?.let {
            val name = it.getStringExtra("name")!!
            val modify = it.getStringExtra("modify")!!
            val startTime = it.getStringExtra("startTime")!!
            val endTime = it.getStringExtra("endTime")!!
            val useStatus = it.getStringExtra("useStatus")!!
            // The tab shown when the result arrives picks the fragment, which reloads with the
            // five returned values, including useStatus.
            when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                0 -> {
                    unBeginFragment.loadData(name, modify, startTime, endTime, useStatus)
                }
                1 -> {
                    goingOnFragment.loadData(name,  modify, startTime, endTime, useStatus)
                }
                else -> {
                    overFragment.loadData(name,  modify, startTime, endTime, useStatus)
                }
            }
        }
    }


}
