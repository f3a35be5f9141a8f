/*
 * Lists work items in two pager tabs, to-do and done, each one a WaitWorkFragment told its kind by
 * a "msgType" string. The int "msgType" extra picks the tab to open on. The toolbar filter button
 * sends the current page's bundle to MessageFilterActivity under request code 1. onActivityResult
 * passes the thirteen returned filter values to that same page's resetLoadList. changeTabText and
 * setFilterState are public so other code can put counts on the tab titles and switch the filter
 * label.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_wait_work_list.*

class WaitWorkListActivity : BaseActivity() {
    private var selectItem = 0
    private val unWorkFragment = WaitWorkFragment()
    private val workOKFragment = WaitWorkFragment()
    private val workFollowFragment = WaitWorkFragment()
    val titleList = arrayListOf("待办事项", "已办事项")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_work_list)
        toolbarStyle(1, "待办/已办/跟踪事项", "筛选")
        // Defaults to 0, the to-do tab; the value is used as a page index, so 0 and 1 are the
        // useful values.
        selectItem = intent.getIntExtra("msgType", 0)

    }

    override fun doTimeTask() {
        val bundle1 = Bundle()
        // The fragments receive "msgType" as the string "0" or "1", while this activity's own
        // extra is an int.
        bundle1.putString("msgType", "0")
        unWorkFragment.arguments = bundle1

        val bundle2 = Bundle()
        bundle2.putString("msgType", "1")
        workOKFragment.arguments = bundle2

        val mFragmentList = arrayListOf<Fragment>(unWorkFragment, workOKFragment)
        viewPager.initViewPager(supportFragmentManager, mFragmentList, titleList)
        // Sets the page before the tab icons are built, and setupTabIcons gets the same index, so
        // the highlighted tab and the shown page agree.
        viewPager.viewPager.currentItem=selectItem
        setupTabIcons(this, titleList, viewPager.tabLayout, selectItem)
        viewPager.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null) {
                    if (tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        val textView = tab.customView!!.findViewById<TextView>(R.id.tab_title)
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
        // The bundle comes from whichever page is showing, so the filter screen starts from that
        // list's state; request code 1 must match the check in onActivityResult.
        toolbar_text.setOnClickListener {
            val bundle = if(viewPager.viewPager.currentItem==0)unWorkFragment.getBundle()
                else if(viewPager.viewPager.currentItem==1)workOKFragment.getBundle()
            else workFollowFragment.getBundle()
            jumpNewPageForResult(this,MessageFilterActivity::class.java,bundle,1)
        }
    }

    // workType "0" labels tab 0, "1" labels tab 1, and anything else labels tab 2; an empty count
    // drops the brackets, e.g. ("0","5") gives "待办事项(5)" and ("1","") gives "已办事项". The !! calls
    // throw if that tab or its custom view is missing.
    fun changeTabText(workType:String, count: String){
        if(workType=="0"){
            val tabText=if(count.isEmpty()) "待办事项" else "待办事项($count)"
            viewPager.tabLayout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_title).text=tabText
        }else if(workType=="1"){
            val tabText=if(count.isEmpty()) "已办事项" else "已办事项($count)"
            viewPager.tabLayout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tab_title).text=tabText
        }else{
            val tabText=if(count.isEmpty()) "跟踪事项" else "跟踪事项($count)"
            viewPager.tabLayout.getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.tab_title).text=tabText
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data Intent changes nothing.
        if(data==null) return
        if(requestCode==1){
            // Every one of these keys must be present in the result, or its !! throws.
            val title = data.getStringExtra("title")!!
            val createEmpName = data.getStringExtra("createEmpName")!!
            val department = data.getStringExtra("department")!!
            val departmentId = data.getStringExtra("departmentId")!!
            val duty = data.getStringExtra("duty")!!
            val dutyId = data.getStringExtra("dutyId")!!
            val startDate = data.getStringExtra("start")!!
            val endDate = data.getStringExtra("end")!!
            val content = data.getStringExtra("content")!!
            val cecret_level = data.getStringExtra("cecret_level")!!
            val cecret_level_name = data.getStringExtra("cecret_level_name")!!
            val urgent_level = data.getStringExtra("urgent_level")!!
            val urgent_level_name = data.getStringExtra("urgent_level_name")!!
            // The new filter goes only to the page that was showing when the filter screen opened.
            if(viewPager.viewPager.currentItem==0){
                unWorkFragment.resetLoadList(title, createEmpName, department, departmentId, duty, dutyId,
                        startDate, endDate, content, cecret_level, cecret_level_name, urgent_level, urgent_level_name)
            }else if(viewPager.viewPager.currentItem==1){
                workOKFragment.resetLoadList(title, createEmpName, department, departmentId, duty, dutyId,
                        startDate, endDate, content, cecret_level, cecret_level_name, urgent_level, urgent_level_name)
            }else{
                workFollowFragment.resetLoadList(title, createEmpName, department, departmentId, duty, dutyId,
                        startDate, endDate, content, cecret_level, cecret_level_name, urgent_level, urgent_level_name)
            }
        }
    }

    // Calling with no argument resets the label to "筛选"; passing true shows "已筛选".
    fun setFilterState(isFilter:Boolean =false){
        if(isFilter)toolbar_text.text="已筛选"
        else toolbar_text.text="筛选"
    }
}
