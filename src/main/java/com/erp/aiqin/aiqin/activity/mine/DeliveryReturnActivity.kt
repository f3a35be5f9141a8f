/*
 * Shows return requests and return acceptances as two pager tabs, each with its own fragment.
 * doTimeTask builds the tabs and wires the toolbar filter button, which sends the current
 * fragment's bundle to DeliveryFilterActivity. onActivityResult reads the returned filter, updates
 * the button label and reloads only the fragment on screen.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_delivery_return.*

/**
 * @Description 配送退货页面
 */
class DeliveryReturnActivity : BaseActivity() {
    private val applyReturnFragment = ApplyReturnFragment()//退货申请页面
    private val acceptanceReturnFragment = AcceptanceReturnFragment()//退货验收页面


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_return)
        toolbarStyle(1, "配送退货", "筛选")
    }

    override fun doTimeTask() {
        val titleList = arrayListOf("退货申请", "退货验收")
        val fragmentList = arrayListOf<Fragment>(applyReturnFragment, acceptanceReturnFragment)
        viewPager.initViewPager(supportFragmentManager, fragmentList, titleList)

        setupTabIcons(this, titleList, viewPager.tabLayout)

        // The bundle comes from the fragment on the current page, tagged with this activity as its
        // source.
        toolbar_text.setOnClickListener {
            val bundle = when (viewPager.viewPager.currentItem) {
                0 -> applyReturnFragment.getBundle()
                else -> acceptanceReturnFragment.getBundle()
            }
            bundle.putString("from", "DeliveryReturnActivity")
            // No request code is passed, so onActivityResult does not check requestCode and treats
            // any result with data as a filter.
            jumpNewPageForResult(this, DeliveryFilterActivity::class.java, bundle)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return

        // Name, code, start and end must all be present, or the !! throws; any one of them that is
        // non-empty marks the filter as active.
        val name = data.getStringExtra("name")!!
        val code = data.getStringExtra("code")!!
        val start = data.getStringExtra("start")!!
        val end = data.getStringExtra("end")!!
        setFilterState(!(TextUtils.isEmpty(name) && TextUtils.isEmpty(code) && TextUtils.isEmpty(start) && TextUtils.isEmpty(end)))

        // Only the visible tab reloads, and the other keeps its previous filter.
        when (viewPager.viewPager.currentItem) {
            0 -> applyReturnFragment.resetLoadList(name, code, start, end)
            1 -> acceptanceReturnFragment.resetLoadList(name, code, start, end)
        }
    }

    private fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"
        }
    }

}
