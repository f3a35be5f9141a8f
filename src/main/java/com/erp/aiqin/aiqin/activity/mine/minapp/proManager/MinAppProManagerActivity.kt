/*
 * Shows products in three SaleFragment tabs (on shelf, waiting, off shelf), which get
 * BUNDLE_PRO_TYPE arguments "1", "0" and "2", and drives a batch-setting toggle in the toolbar.
 * The toolbar listener is attached in onCreate, but the fragment list exists only after
 * doTimeTask, so clicks before that point do nothing. A click flips the current fragment's
 * isEditState, has the fragment redraw, and then restyles the toolbar to match. Changing pages
 * hides the button unless the new fragment's productType is "1" or "2"; in that case the style is
 * restored from that fragment's own edit state.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_pro_list.*

class MinAppProManagerActivity : BaseActivity() {

    private val sellingFragment = SaleFragment()
    private val saleWaitFragment = SaleFragment()
    private val saleStopFragmnet = SaleFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_list)
        toolbarStyle(1, "商品管理", "批量设置")
        initData()
    }

    private fun initData() {
        changeEditVisibility(true)
        toolbar_text.setOnClickListener {
            // list is lateinit and filled in doTimeTask, so without this check a click arriving
            // earlier would throw.
            if (::list.isInitialized) {
                list[mViewPager.currentItem].isEditState = !list[mViewPager.currentItem].isEditState
                list[mViewPager.currentItem].updateEditView()
                initSelect(list[mViewPager.currentItem].isEditState)
            }
        }
    }

    // The text stays the same in both states; only the right-hand icon and the text colour show
    // whether edit mode is on.
    fun initSelect(isSetting: Boolean) {
        toolbar_text.text = "批量设置"
        if (isSetting) {
            val drawableRight = resources.getDrawable(R.mipmap.min_app_pro_setting_default)
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size.
            drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
            toolbar_text.setCompoundDrawables(null, null, drawableRight, null)

            toolbar_text.setTextColor(resources.getColor(R.color.color_006390))
        } else {
            val drawableRight = resources.getDrawable(R.mipmap.min_app_pro_setting)
            drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
            toolbar_text.setCompoundDrawables(null, null, drawableRight, null)

            toolbar_text.setTextColor(resources.getColor(R.color.white))
        }
    }

    fun changeEditVisibility(isShowEdit: Boolean) {
        if (isShowEdit) {
            toolbar_text.visibility = View.VISIBLE
        } else {
            toolbar_text.visibility = View.GONE
        }
    }

    // The order of entries matches titles and the pager positions, which the click and page
    // listeners use as indexes.
    private lateinit var list: ArrayList<SaleFragment>

    override fun doTimeTask() {
        val titles = arrayListOf("已上架", "待上架", "已下架")
        val bundleSelling = Bundle()
        bundleSelling.putString(BUNDLE_PRO_TYPE, "1")
        sellingFragment.arguments = bundleSelling
        val bundleWait = Bundle()
        bundleWait.putString(BUNDLE_PRO_TYPE, "0")
        saleWaitFragment.arguments = bundleWait
        val bundleStop = Bundle()
        bundleStop.putString(BUNDLE_PRO_TYPE, "2")
        saleStopFragmnet.arguments = bundleStop
        list = arrayListOf(sellingFragment, saleWaitFragment, saleStopFragmnet)

        mViewPager.adapter = FragmentViewPagerAdapter(
            supportFragmentManager,
            list,
            titles
        )

        //给ViewPager设置缓存页数
        mViewPager.offscreenPageLimit = list.size

        //关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager)
        // The page listener is added after this line, so the first tab's button state comes from
        // initData rather than from onPageSelected.
        mViewPager.currentItem = 0

        setupTabIcons(this, titles, mTabLayout)

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // For example, a fragment whose productType is "0" hides the button. One with "1"
                // or "2" shows it with that fragment's saved edit style, so switching back
                // restores the earlier state.
                if (list[position].productType != "1" && list[position].productType != "2") {
                    changeEditVisibility(false)
                } else {
                    changeEditVisibility(true)
                    initSelect(list[position].isEditState)
                }
            }
        })
    }
}
