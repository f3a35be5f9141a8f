/*
 * Runs once the promotion products are passed in. It first sets the header texts according to
 * checkTimeIsUp and adds the promotion items to the fragment's lists. It then asks the presenter
 * for hot products, and the callback builds or refreshes the three-page pager. The fragment's
 * proList, hotList and allProList are only ever appended to here, never cleared. The first
 * callback, found by a null pager adapter, creates Home2FragmentPagerAdapter and binds the tabs.
 * Later callbacks pass the same lists to refreshData and re-apply the selected tab's title.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.google.android.material.tabs.TabLayout

class Home2FragmentLoadAction(val fragment: Home2Fragment) : ((MutableList<ProductBean>) -> Unit) {
    override fun invoke(hotProduct: MutableList<ProductBean>) {
        // When checkTimeIsUp is false, titleList is replaced with three titles and the headers use
        // the full-catalogue wording. Otherwise titleList keeps whatever the fragment already
        // holds.
        if (!checkTimeIsUp()) {  // 未到时间 展示全部商品
            with(fragment) {
                // 初始化data
                titleList = arrayListOf<String>().apply {
                    add("全部")
                    add("促销商品")
                    add("热卖商品")
                }

                requireView().run {
                    findViewById<TextView>(R.id.home_tv_all_des).text = "为你精选"
                    findViewById<TextView>(R.id.home_tv_hot).text = "热卖商品"
                    findViewById<TextView>(R.id.home_tv_hot_des).text = "热度好物商品"
                }
            }

        } else { // 展示推荐商品
            with(fragment.requireView()) {
                findViewById<TextView>(R.id.home_tv_all_des).text = "为你推荐"
                findViewById<TextView>(R.id.home_tv_hot).text = "热卖推荐"
                findViewById<TextView>(R.id.home_tv_hot_des).text = "热度好物推荐"
            }
        }

        fragment.run {
            if (!hotProduct.none()) { // 赋值促销商品
                proList.addAll(hotProduct)
                // Every item now in proList is tagged with promotionId "1", not just the ones
                // added by this call.
                proList.forEach { it.promotionId = "1" }
                allProList.addAll(proList)
            }

            // 获取热卖商品
            mHomeProductPresenter.getHotProduct(success = { hotList ->
                if (!hotList.none()) {
                    // Here this.hotList is the fragment's list, while the bare hotList inside the
                    // lambda is the freshly fetched list.
                    this.hotList.addAll(hotList)
                    this.hotList.forEach { it.hotProductId = "1" }
                    allProList.addAll(this.hotList)
                }

                // ViewPage 指示器
                if (requireView().findViewById<TabLayout>(R.id.home_tab).visibility == View.GONE) {
                    // If the tab strip is hidden, the tab title row is shown; the tab strip's own
                    // visibility is left unchanged.
                    requireView().findViewById<ConstraintLayout>(R.id.home_tab_title).visibility =
                        View.VISIBLE
                }
                if (requireView().findViewById<ViewPager>(R.id.home_view_pager).adapter == null) {
                    // The adapter copies the three lists, the tab layout is bound to the pager,
                    // and page 0 is selected along with its title.
                    val adapter = Home2FragmentPagerAdapter(childFragmentManager, titleList)
                    adapter.initData(allProList, proList, this.hotList)
                    requireView().findViewById<ViewPager>(R.id.home_view_pager).adapter =
                        adapter
                    requireView().findViewById<TabLayout>(R.id.home_tab).setupWithViewPager(
                        requireView().findViewById<ViewPager>(
                            R.id.home_view_pager
                        )
                    )

                    // 设置ViewPage 标题
                    changeHomeTabTitle(0)
                    requireView().findViewById<ViewPager>(R.id.home_view_pager).currentItem = 0
                } else {
                    (requireView().findViewById<ViewPager>(R.id.home_view_pager).adapter as Home2FragmentPagerAdapter).refreshData(
                        allProList, proList, this.hotList
                    )

                    // Re-applies the title of whichever of the three tabs is selected. Because
                    // getTabAt is forced with !!, the tab layout must already hold three tabs;
                    // setupWithViewPager gave it those from getCount.
                    if (requireView().findViewById<TabLayout>(R.id.home_tab).getTabAt(0)!!.isSelected) {
                        // 设置ViewPage 标题
                        changeHomeTabTitle(0)
                    } else if (requireView().findViewById<TabLayout>(R.id.home_tab).getTabAt(1)!!.isSelected) {
                        changeHomeTabTitle(1)
                    } else if (requireView().findViewById<TabLayout>(R.id.home_tab).getTabAt(2)!!.isSelected) {
                        changeHomeTabTitle(2)
                    }
                }
            })
        }

    }

}
