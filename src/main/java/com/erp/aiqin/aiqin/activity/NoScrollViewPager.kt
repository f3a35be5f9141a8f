/*
 * ViewPager whose swipe paging can be turned off with setNoScroll(true). noScroll starts false and
 * is checked on every touch, so a change takes effect on the next gesture.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.initViewPager

/**
 * 主页(MainAll/MainBE/MainDC)底部导航用的 ViewPager：可关闭手势滑动，只由底部 RadioButton 切换页面
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var noScroll = false

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    fun initViewPager(radioGroup: RadioGroup, fm: FragmentManager, list: ArrayList<out Fragment>, rbList: ArrayList<out RadioButton>) {
        // The five arguments select the imported top-level initViewPager, not this four-argument
        // member, so this call does not recurse.
        initViewPager(this, radioGroup, fm, list, rbList)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean = if (noScroll) false else super.onTouchEvent(ev)

    /**
     * While noScroll is set, not intercepting leaves touches to the child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = if (noScroll) false else super.onInterceptTouchEvent(ev)
}
