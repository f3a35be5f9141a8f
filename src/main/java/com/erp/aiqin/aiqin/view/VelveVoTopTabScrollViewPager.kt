/*
 * Inflates a layout holding a TabLayout, a ViewPager, two side ConstraintLayouts and a divider,
 * and exposes each as a public property. The constructor finds these views once. initViewPager
 * then gives the pager a fragment adapter and links the tab strip to it, so the tab titles come
 * from titleList.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.erp.aiqin.aiqin.R
import com.google.android.material.tabs.TabLayout

class VelveVoTopTabScrollViewPager:FrameLayout{
    constructor(context: Context):this(context,null)
    constructor(context: Context,attrs:AttributeSet?):this(context,attrs,-1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates into this frame, so the lookups below search that tree; all lateinit properties
        // are set here before any method can read them.
        val view = LayoutInflater.from(context).inflate(R.layout.base_include_scroll_viewpager,this)
        tabLayout = view.findViewById(com.erp.qiyu.saas.R.id.mTabLayout) as TabLayout
        viewPager = view.findViewById(com.erp.qiyu.saas.R.id.mViewPager) as ViewPager
        clLeft = view.findViewById(R.id.cl_left) as ConstraintLayout
        clRight = view.findViewById(R.id.cl_right) as ConstraintLayout
        divider = view.findViewById(com.erp.qiyu.saas.R.id.divider) as TextView
    }
    lateinit var tabLayout:TabLayout
    lateinit var viewPager:ViewPager
    lateinit var clLeft:ConstraintLayout
    lateinit var clRight:ConstraintLayout
    lateinit var divider:TextView
    /**
     * 初始化ViewPager
     */
    fun initViewPager(fm: FragmentManager,list:ArrayList<out Fragment>,titleList:ArrayList<String>){

        viewPager.adapter =
        FragmentViewPagerAdapter(fm,list,titleList)
        // Keeps every page alive off-screen, so switching tabs does not rebuild a fragment's view.
        viewPager.offscreenPageLimit = list.size

        // Runs after the adapter is set, so the tabs are built from its pages and titles.
        tabLayout.setupWithViewPager(viewPager)
    }
}
