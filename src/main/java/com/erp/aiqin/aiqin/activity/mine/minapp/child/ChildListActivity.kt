/*
 * Hosts three ChildFragment tabs that differ only in their status argument, plus a button that
 * opens the create screen. onCreate sets the layout. doTimeTask gives each fragment its arguments
 * before initViewPager adds it, so status is present when the fragment attaches and reads it in
 * onAttach.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.os.Bundle
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_child_list.*

class ChildListActivity : BaseActivity() {
    private val unBeginFragment = ChildFragment()
    private val goingOnFragment = ChildFragment()
    private val overFragment = ChildFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_list)
        toolbarStyle(0, "亲子活动")
    }

    override fun doTimeTask() {
        val type0 = Bundle().apply { putString("status", "0") }
        unBeginFragment.arguments = type0
        val type1 = Bundle().apply { putString("status", "1") }
        goingOnFragment.arguments = type1
        val type7 = Bundle().apply { putString("status", "7") }
        overFragment.arguments = type7

        val tabs = arrayListOf("未开始","进行中","已结束")
        viewPager.initViewPager(supportFragmentManager, arrayListOf(unBeginFragment, goingOnFragment, overFragment), tabs)
        setupTabIcons(this, tabs, viewPager.tabLayout)
        // The create screen gets an empty bundle, without the isEdit flag that a row's edit button
        // passes, and uses request code 2.
        confirm.setOnClickListener {
            val bundle = Bundle().apply {

            }
            jumpNewPageForResult(this, ChildCreateActivity::class.java, bundle, 2)
        }
    }
}
