/*
 * Shows eight status tabs, each backed by its own list fragment in a ViewPager, and a toggleable
 * grid panel that lists the same tabs for quick jumping. The tab list and the grid both read
 * mTagList, so a list position is both the page index and the grid cell. Tab changes, grid taps
 * and taps on the mask all hide the panel. The more icon refreshes the grid and then toggles the
 * panel.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.adapter.FragmentStateViewPagerAdapter
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_member_prescription.*

private const val BUNDLE_STATUS = "status"

class MemberPrescriptionActivity : PreloadActivity(), View.OnClickListener {

    /**
     * List order sets page order and does not follow the status numbers: status 6 sits at index 4,
     * before status 4.
     */
    private val mTagList = ArrayList<Pair<String, Int>>()
    /**
     * Fragments are added in the same order as mTagList, so index i in both lists describes the
     * same page.
     */
    private val mChildFragmentList = ArrayList<MemberPrescriptionFragment>()

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "处方列表")
        // Tab title paired with the prescription status passed to its fragment
        mTagList.add(Pair("全部", 0))
        mTagList.add(Pair("已保存", 1))
        mTagList.add(Pair("待医师开方", 2))
        mTagList.add(Pair("待药师审方", 3))
        mTagList.add(Pair("已退回", 6))
        mTagList.add(Pair("已审核", 4))
        mTagList.add(Pair("已作废", 7))
        mTagList.add(Pair("已使用", 5))
        val tabList: ArrayList<String> = ArrayList()
        mTagList.forEach {
            tabList.add(it.first)
            val fragment = MemberPrescriptionFragment()
            val bundle = Bundle().apply {
                // Passing the status through the arguments Bundle lets it survive when the
                // fragment manager recreates the fragment.
                this.putInt(BUNDLE_STATUS, it.second)
            }
            fragment.arguments = bundle
            mChildFragmentList.add(fragment)
        }
        viewPager.adapter = FragmentStateViewPagerAdapter(supportFragmentManager, mChildFragmentList, tabList)
        tab.setupWithViewPager(viewPager)
        // Selecting, reselecting or leaving any tab closes the grid panel so it never covers a
        // page that has just changed.
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                changeGroupGone()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                changeGroupGone()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                changeGroupGone()
            }
        })
        iv_tag_more.setOnClickListener(this)
        mask.setOnClickListener(this)

        recycler_tag.layoutManager = GridLayoutManager(this, 3)
        recycler_tag.addItemDecoration(SpaceGridLayoutDecoration(12F))
        recycler_tag.adapter =
            object : CommonAdapter<Pair<String, Int>>(this, R.layout.recycler_item_member_prescription_tag, null, mTagList) {
                override fun convert(
                    holder: ViewHolder?,
                    tag: Pair<String, Int>?,
                    position: Int
                ) {
                    val rbSelected = holder!!.getView(R.id.rb_selected) as CheckBox
                    // The checked state comes from the current page, not from a stored flag. For
                    // example, on page 4 only the cell for status 6 is checked.
                    rbSelected.isChecked = position == viewPager.currentItem
                    rbSelected.text = tag!!.first
                    // Tapping a cell jumps to the page at that cell's position, not to its status
                    // value, and then closes the panel.
                    rbSelected.setOnClickListener {
                        viewPager.currentItem = position
                        changeGroupGone()
                    }
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_tag_more -> {
                // Pages may have changed through swipes or tabs while the panel was hidden, so the
                // checkboxes are rebound before it opens.
                recycler_tag.adapter?.notifyDataSetChanged()
                changeGroup()
            }
            R.id.mask -> changeGroupGone()
        }
    }

    fun changeGroupGone() {
        if (group_more.visibility == View.VISIBLE) {
            group_more.visibility = View.GONE
        }
    }


    /**
     * A panel in the INVISIBLE state falls to the else branch and becomes GONE.
     */
    private fun changeGroup() {
        if (group_more.visibility == View.GONE) {
            group_more.visibility = View.VISIBLE
        } else {
            group_more.visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.activity_member_prescription
}
