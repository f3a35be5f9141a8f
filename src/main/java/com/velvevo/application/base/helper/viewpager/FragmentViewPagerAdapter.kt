package com.velvevo.application.base.helper.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per fragment of list, in order. titleList gives the page titles (a TabLayout set up
 * with the pager reads them); null, or a list shorter than the pages, leaves the rest untitled.
 */
@Suppress("DEPRECATION")
class FragmentViewPagerAdapter(
    fm: FragmentManager,
    private val list: List<Fragment>,
    private val titleList: List<String>?
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size

    override fun getPageTitle(position: Int): CharSequence? = titleList?.getOrNull(position)
}
