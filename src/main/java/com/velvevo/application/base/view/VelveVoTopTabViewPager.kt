/*
 * Compound view that inflates a layout holding a TabLayout and a ViewPager into itself. It then
 * binds both to an adapter of fragments with titles. The constructors fill both lateinit fields,
 * and initViewPager must then be called before any page appears.
 */
package com.velvevo.application.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.R
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.google.android.material.tabs.TabLayout

class VelveVoTopTabViewPager: FrameLayout {
    lateinit var tabLayout: TabLayout

    lateinit var viewPager: ViewPager

    constructor(context: Context):this(context,null)

    constructor(context: Context, attrs: AttributeSet?): this(context,attrs,-1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        val view = LayoutInflater.from(context).inflate(R.layout.base_include_viewpager, this)
        tabLayout = view.findViewById(R.id.mTabLayout)
        viewPager = view.findViewById(R.id.mViewPager)
    }

    /**
     * 初始化ViewPager
     * */
    fun initViewPager(fm: FragmentManager,list: ArrayList<out Fragment>,titleList: ArrayList<String>){
        viewPager.adapter = FragmentViewPagerAdapter(fm, list, titleList)
        // Keeps every fragment page alive: the off-screen limit equals the page count, so no page
        // is torn down while swiping.
        viewPager.offscreenPageLimit = list.size
        // Runs after the adapter is assigned, so the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager)
    }
}
