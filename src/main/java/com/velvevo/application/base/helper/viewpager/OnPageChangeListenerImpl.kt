package com.velvevo.application.base.helper.viewpager

import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager

/**
 * Wraps the pager around. When it comes to rest on the first or last page, it jumps without
 * animation to the other end.
 */
open class OnPageChangeListenerImpl(val size: Int, val viewPager: ViewPager, val list: ArrayList<out RadioButton>) : ViewPager.SimpleOnPageChangeListener() {
        private var current = 0
        private var isGotoFirstOrLast = true

        override fun onPageScrollStateChanged(state: Int) {
            //如果只有一页 不处理
            if (size == 1)
                return
            when (state) {
                ViewPager.SCROLL_STATE_SETTLING -> {
                    //正在滑动
                    isGotoFirstOrLast = false
                    return
                }
                // The jump only happens when IDLE arrives without a SETTLING phase, such as a drag
                // on an edge page that cannot move. Any animated settle skips it once.
                ViewPager.SCROLL_STATE_IDLE ->if ((current == 0 || current == list.size - 1) && isGotoFirstOrLast) {
                    //滑动到最后一页或者第一页  进行跳转
                    if (current == 0) {
                        viewPager.setCurrentItem(size - 1, false)
                    } else if (current == size - 1) {
                        viewPager.setCurrentItem(0, false)
                    }
                }
            }
            //静止之后恢复
            isGotoFirstOrLast = true
        }

        override fun onPageSelected(position: Int) {
            current = position
            // An empty list (no tab buttons) has nothing to check; otherwise it must hold at least
            // as many buttons as there are pages, or this index throws.
            if (list.isNotEmpty()) {
                list[position].isChecked = true
            }
        }
    }
