/*
 * Wires a ViewPager of fragments to a RadioGroup tab bar in one call. The pager gets a
 * FragmentViewPagerAdapter over the fragments and an OnPageChangeListenerImpl, which checks the
 * matching button for each selected page. The RadioGroup listener maps a checked button back to
 * its page index, so buttons must be passed in page order.
 */
package com.velvevo.application.base.helper.viewpager

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

/**
 *
 * @Description:    Viewpager 初始化帮助类
 * @param fm: FragmentManager (Support or Androidx)
 * @param list 需要添加到Viewpager的所有Fragment集合 不能为空
 * @param rbList Navigator对应的Radiobutton 集合 可以为空，若不为空 则进行与Viewpager联动操作
 */
fun initViewPager(viewPager: ViewPager,
                  radioGroup: RadioGroup,
                  fm: FragmentManager,
                  list: ArrayList<out Fragment>,
                  rbList: ArrayList<out RadioButton>
){
        viewPager.adapter = FragmentViewPagerAdapter(fm, list, null)
        //设置页面变化监听器
        viewPager.addOnPageChangeListener(OnPageChangeListenerImpl(list.size,viewPager,rbList))
        //关闭viewpage的过度性
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        //设置缓存fragment个数
        viewPager.offscreenPageLimit = list.size
        if (list.size >= 1){
            //根据传进来的fragment数量，设置viewpager显示第一个fragment
            viewPager.currentItem = 0
        }
        // The RadioGroup listener below is installed only when buttons are given, so with an empty
        // rbList the tabs stay unlinked.
        if (rbList.size >= 1){
            //根据传进来的rb数量，设置rb显示第一个rb
            rbList[0].isChecked = true

        //设置底部切换
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val count = rbList.size
            // Selecting a page checks its button in OnPageChangeListenerImpl, which calls back
            // here with the same index; setCurrentItem with false jumps without animation.
            for (i in 0 until count) {
                if (rbList[i].id == checkedId) {
                    viewPager.setCurrentItem(i, false)
                }
            }
        }
    }
}
