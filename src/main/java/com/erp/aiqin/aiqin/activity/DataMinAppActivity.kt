/*
 * Builds a ViewPager of data pages whose layout depends on a saved o2oStatus flag. When the flag
 * is false, only MineDataFragment is shown and the tab bar is hidden. Otherwise DataMinAppFragment
 * and MineDataFragment are paired with two radio tabs through initViewPager. Before building the
 * pages, doTimeTask stores store_enter_type as "2" in shared preferences.
 */
package com.erp.aiqin.aiqin.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.helper.viewpager.initViewPager
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.DataMinAppFragment
import com.erp.aiqin.aiqin.fragment.MineDataFragment

class DataMinAppActivity : BaseActivity() {
    private lateinit var minAppFragment: DataMinAppFragment
    private lateinit var mineDataFragment: MineDataFragment

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_data)
        changeTransparent()
    }

    override fun doTimeTask() {
        putSharedPreString("store_enter_type", "2")
        // The fragments are created in doTimeTask, not at construction, so these lateinit fields
        // are usable only after it runs.
        minAppFragment = DataMinAppFragment()
        mineDataFragment = MineDataFragment()
        val isSelling = getSharedPreBoolean("isSelling", false)
        val isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
        val o2oStatus = getSharedPreBoolean("o2oStatus",false)
        // A missing o2oStatus preference counts as false, which gives the single-page layout.
        if (!o2oStatus) {
            findViewById<RadioGroup>(R.id.navigation).visibility = View.GONE
            val fragmentList = arrayListOf<Fragment>(mineDataFragment)
            findViewById<ViewPager>(R.id.viewPager).adapter = FragmentViewPagerAdapter(supportFragmentManager, fragmentList, null)
            // The limit equals the page count, which is 1 here.
            findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragmentList.size
            findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        } else {
            val fragmentList = arrayListOf<Fragment>(minAppFragment,mineDataFragment)
            // The tab buttons follow the order of fragmentList: the youxuan tab first, then the
            // mine tab.
            val tabButtonList = arrayListOf(findViewById(R.id.navigation_youxuan) as RadioButton,findViewById(R.id.navigation_mine) as RadioButton)
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            val group = findViewById<RadioGroup>(R.id.navigation)
            initViewPager(viewPager, group, supportFragmentManager, fragmentList, tabButtonList)
        }
    }
}
