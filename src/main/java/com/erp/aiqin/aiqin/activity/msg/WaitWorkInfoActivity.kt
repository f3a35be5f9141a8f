/*
 * Shows one work item's detail in two pager tabs: content, and the result of handling it. onCreate
 * reads the required "id" extra, fixes the content URL and wires the toolbar buttons. doTimeTask
 * gives each page fragment its own argument bundle, builds the pager and tabs, and makes the
 * selected tab's title larger. receive closes the screen when the NOTIFY_REFRESH_WAIT_WORK_LIST1
 * event arrives.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_wait_work_info.*

class WaitWorkInfoActivity : BaseActivity() {
    private var selectItem=0
    private val contentFragment = WaitWorkContentFragment()
    private val resultFragment = WaitWorkInfoFragment()
    private val processFragment = WaitWorkProcessFragment()
    private var id = ""
    private var url = ""
    private var timestamp = ""
    // Titles pair with pages by position: "内容" goes with contentFragment and "处理结果" with
    // resultFragment.
    val titleList = arrayListOf("内容", "处理结果")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_work_info)
        setStatusHeight(toolbar as ConstraintLayout)
        // The !! throws if the caller leaves out "id", so every caller that opens this screen must
        // supply it.
        id = intent.getStringExtra("id")!!
        url = "https://android.erp.example/api/oa/collaborate/view/content"
        initListeners()
    }

    private fun initListeners() {

        toolbar_back.setOnClickListener {
            clickBack()
        }
        // The handling screen gets only the item id, under the same "id" key.
        confirm_dispose.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", id)
            jumpNewPage(this, MsgHandleActivity::class.java, bundle)
        }
    }

    override fun doTimeTask() {
        val bundle1 = Bundle()
        bundle1.putString("id", id)
        bundle1.putString("url", url)
        bundle1.putString("timestamp", timestamp)
        // Each fragment gets its own Bundle, so later changes to one fragment's arguments never
        // reach the other.
        contentFragment.arguments = bundle1

        val bundle2 = Bundle()
        bundle2.putString("id", id)
        bundle2.putString("url", url)
        bundle2.putString("timestamp", timestamp)
        resultFragment.arguments = bundle2
        val mFragmentList = arrayListOf<Fragment>(contentFragment, resultFragment)
        mViewPager.adapter = FragmentViewPagerAdapter(supportFragmentManager, mFragmentList, titleList)
        // The limit equals the page count (2), so both pages stay alive and switching tabs never
        // rebuilds them.
        mViewPager.offscreenPageLimit = mFragmentList.size
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only tabs whose custom view holds a tab_title view are resized; other tabs are
                // left unchanged.
                if (tab!!.customView != null) {
                    if (tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        val textView = tab.customView!!.findViewById<TextView>(R.id.tab_title)
                        // The selected title is 16sp and an unselected one is 14sp, so the current
                        // tab stands out.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null) {
                    if (tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        val textView = tab.customView!!.findViewById<TextView>(R.id.tab_title)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }

                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    // Any other event type gets only the base handling; NOTIFY_REFRESH_WAIT_WORK_LIST1 finishes
    // this screen.
    override fun receive(type: String, mList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, mList, orderQty, index, any)
        when (type) {
            NOTIFY_REFRESH_WAIT_WORK_LIST1->{
                finish()
            }
        }
    }
}
