/*
 * Hosts three ChildReportFragment tabs that share one id from the intent and differ only in
 * status: "0", "1" and "7". The fragments are created with the activity, but their arguments are
 * set only in doTimeTask, before the view pager attaches them. After each load, a fragment calls
 * back into updateTabView with its total count, and the matching tab title is rewritten to show
 * that count. The order of the titles, the order of the fragment list and the tab indexes used in
 * updateTabView must agree.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.os.Bundle
import android.widget.TextView

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_child_report_list.*

class ChildReportListActivity :BaseActivity(){

    // One instance per tab. Each fragment reads its arguments in onAttach, so the bundles must be
    // in place before the pager adds them.
    private val reportFragment: ChildReportFragment = ChildReportFragment()
    private val unReportFragment: ChildReportFragment = ChildReportFragment()
    private val confirmFragment: ChildReportFragment = ChildReportFragment()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_report_list)
        toolbarStyle(0,"报名信息")
    }

    override fun doTimeTask() {
        // The intent must carry "id". A null here is stored in every bundle, and the fragment's !!
        // then throws.
        val id = intent.getStringExtra("id")

        val reportBundle = Bundle()
        reportBundle.putString("id",id)
        reportBundle.putString("status","0")
        reportFragment.setArguments(reportBundle)

        val unReportBundle = Bundle()
        unReportBundle.putString("id",id)
        unReportBundle.putString("status","1")
        unReportFragment.setArguments(unReportBundle)

        val confirmBundle = Bundle()
        confirmBundle.putString("id",id)
        // Status "7" goes to the third tab. The fragment and updateTabView treat any status other
        // than "0" or "1" as this tab.
        confirmBundle.putString("status","7")
        confirmFragment.arguments = confirmBundle


        val titles = arrayListOf("已报名", "已取消", "已核销")
        val mFragment = arrayListOf(reportFragment, unReportFragment, confirmFragment)
        // Titles and fragments are paired by position, giving tab indexes 0, 1 and 2.
        viewPager.initViewPager(supportFragmentManager, mFragment, titles)
        setupTabIcons(this@ChildReportListActivity, titles, viewPager.tabLayout)
    }

    // Maps status to a tab: "0" to 0, "1" to 1, anything else to 2. An empty count or "0" shows
    // the bare title. For example, ("1", "12") shows the cancelled title followed by "(12)".
    fun updateTabView(status:String, count:String){
        when {
            status == "0" -> {
                when {
                    count.isNotEmpty()&&count!="0" -> {
                        // The tab must already have a custom view containing tab_title, or the !!
                        // calls throw.
                        val tab = viewPager.tabLayout.getTabAt(0)
                        val view2 = tab!!.customView
                        val tabTv = view2!!.findViewById<TextView>(R.id.tab_title)
                        tabTv.text = "已报名" + "(" + count + ")"
                    }
                    else -> {
                        val tab = viewPager.tabLayout.getTabAt(0)
                        val view2 = tab!!.customView
                        val tabTv = view2!!.findViewById<TextView>(R.id.tab_title)
                        tabTv.text = "已报名"
                    }
                }


            }
            status == "1" -> {
                when {
                    count.isNotEmpty()&&count!="0" -> {
                        val tab = viewPager.tabLayout.getTabAt(1)
                        val view2 = tab!!.customView
                        val tabTv = view2!!.findViewById<TextView>(R.id.tab_title)
                        tabTv.text = "已取消" + "(" + count + ")"
                    }
                    else -> {
                        val tab = viewPager.tabLayout.getTabAt(1)
                        val view2 = tab!!.customView
                        val tabTv = view2!!.findViewById<TextView>(R.id.tab_title)
                        tabTv.text = "已取消"
                    }
                }
            }
            else -> {
                when {
                    count.isNotEmpty()&&count!="0" -> {
                        val tab = viewPager.tabLayout.getTabAt(2)
                        val view2 = tab!!.customView
                        val tabTv = view2!!.findViewById<TextView>(R.id.tab_title)
                        tabTv.text = "已核销" + "(" + count + ")"
                    }
                    else -> {
                        val tab = viewPager.tabLayout.getTabAt(2)
                        val view2 = tab!!.customView
                        val tabTv = view2!!.findViewById<TextView>(R.id.tab_title)
                        tabTv.text = "已核销"
                    }
                }
            }
        }

    }


}
