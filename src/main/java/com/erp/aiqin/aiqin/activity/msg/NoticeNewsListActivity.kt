/*
 * Shows announcements and news in two tabs, each a NoticeNewsFragment given a "msgType" argument
 * of "0" or "1". onCreate reads the starting tab, and doTimeTask builds the pager, the tab styling
 * and the filter button. The filter button opens MessageFilterActivity with request code 1 and the
 * visible fragment's bundle. onActivityResult passes the returned criteria to whichever fragment
 * is visible when the result arrives.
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
import kotlinx.android.synthetic.main.activity_notice_news_list.*

class NoticeNewsListActivity : BaseActivity() {
    // This is the starting tab index: 0 is announcements and 1 is news. It is applied once, when
    // doTimeTask builds the pager.
    private var selectItem = 0

    // These are built with the activity, so the filter click and onActivityResult can reach them
    // directly. unWorkFragment is tab 0 (msgType "0") and workOKFragment is tab 1.
    private val unWorkFragment = NoticeNewsFragment()
    private val workOKFragment = NoticeNewsFragment()

    val titleList = arrayListOf("公告", "新闻")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notice_news_list)

        toolbarStyle(1, "公告/新闻", "筛选", isShadow = true)
        // This extra is an Int, while the fragments get "msgType" as a String. For example,
        // msgType=1 opens on the news tab, and a missing extra gives 0.
        selectItem = intent.getIntExtra("msgType",0)
    }

    override fun doTimeTask() {
        val bundle = Bundle()
        bundle.putString("msgType", "0")
        unWorkFragment.arguments = bundle

        val bundle1 = Bundle()
        bundle1.putString("msgType", "1")
        workOKFragment.arguments = bundle1

        val fragmentList = arrayListOf<Fragment>(unWorkFragment, workOKFragment)

        viewPager.initViewPager(supportFragmentManager, fragmentList, titleList)

        viewPager.viewPager.currentItem = selectItem
        setupTabIcons(this, titleList, viewPager.tabLayout,selectItem)
        viewPager.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A selected title grows to 16sp and an unselected one shrinks to 14sp. Tabs
                // without a custom view or tab_title are skipped, but a null tab throws at tab!!.
                if (null != tab!!.customView && null != tab.customView!!.findViewById<View>(R.id.tab_title)) {
                    (tab.customView!!.findViewById<View>(R.id.tab_title) as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (null != tab!!.customView && null != tab.customView!!.findViewById<View>(R.id.tab_title)) {
                    (tab.customView!!.findViewById<View>(R.id.tab_title) as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14f
                    )
                }
            }
        })

        toolbar_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The filter screen gets the bundle of the fragment visible at click time, so a
                // filter always targets one tab.
                var bundle: Bundle? = null
                if (viewPager.viewPager.currentItem == 0) {
                    bundle = unWorkFragment.getBundle()
                } else {
                    bundle = workOKFragment.getBundle()
                }

                jumpNewPageForResult(
                    this@NoticeNewsListActivity,
                    MessageFilterActivity::class.java,
                    bundle,
                    1
                )
            }
        })
    }

    // This sets a tab title to its label plus the count; for example, "1" and "5" give 新闻(5) on
    // tab 1. Any other workType is ignored. The !! calls throw unless the tabs already carry
    // custom views, so call this only after doTimeTask.
    fun changeTabText(workType: String, count: String) {
        if (workType == "0") {
            (viewPager.tabLayout.getTabAt(0)!!.customView!!.findViewById<View>(R.id.tab_title) as TextView).text =
                "公告($count)"
        } else if (workType == "1") {
            (viewPager.tabLayout.getTabAt(1)!!.customView!!.findViewById<View>(R.id.tab_title) as TextView).text =
                "新闻($count)"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Without result data there are no criteria, so the list is left as it is.
        if (data == null) {
            return
        }

        if (requestCode == 1) {
            // All seven extras are required; any missing one throws here, before a fragment is
            // touched.
            val title = data.getStringExtra("title")!!
            val content = data.getStringExtra("content")!!
            val createEmpName = data.getStringExtra("createEmpName")!!
            val start = data.getStringExtra("start")!!
            val end = data.getStringExtra("end")!!
            val kind = data.getStringExtra("kind")!!
            val kindId = data.getStringExtra("kindId")!!

            var current: NoticeNewsFragment? = null
            if (viewPager.viewPager.currentItem == 0) {
                current = unWorkFragment
            } else {
                current = workOKFragment
            }

            // The arguments are not in the order the extras were read: createEmpName is second,
            // and kindId comes before kind.
            current.resetLoadList(title,createEmpName,start,end, content, kindId, kind)
        }
    }

    // The label reads 已筛选 when filtered and 筛选 otherwise; calling with no argument resets it.
    fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"
        }
    }
}
