/*
 * Shows an order-management screen with four tabbed fragments and a shared filter bar for start
 * date, end date and sort order. onCreate sets the layout, builds the pager so each fragment gets
 * its "item" argument, then wires the filter controls. Every filter change updates startDate,
 * endDate or orderSort and calls loadFragment, which pushes the same three values into all four
 * fragments so the tabs stay in step. The search button opens a separate search screen.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.parseDateString
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_poly_all_order_list.*

class PolyAllOrderListActivity : BaseActivity() {
    var polymerizationPresenter = PolymerizationPresenter()

    // Index of the tab shown first; it is only read in initViewPager, where 0 selects the first
    // tab.
    private var currentselectItem = 0

    // 订单排序 1 升序 2 降序
    private var orderSort = "2"

    private var scan_view: ImageView? = null

    // Tab titles are in the same order as the fragments in list, and the pager pairs them by
    // position.
    val titleList = arrayListOf("全部", "已完成", "已取消", "售后单")

    private val allOrderFragment = PolyAllOrderFragment()
    private val finishOrderFragment = PolyAllOrderFragment()
    private val cancelOrderFragment = PolyAllOrderFragment()
    private val salesFragment = PolyAllOrderSaleFragment()
    // Order matters: loadFragment treats the last entry as the after-sales fragment and every
    // earlier one as PolyAllOrderFragment, so moving salesFragment would make a cast fail.
    val list = arrayListOf<Fragment>(allOrderFragment, finishOrderFragment, cancelOrderFragment, salesFragment)

    private var popupWindow: VelveVoPopupWindow?=null
    // Filter dates are kept as yyyy-MM-dd strings; an empty string means that end of the range is
    // cleared.
    var startDate = ""
    var endDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_all_order_list)
        toolbarStyle(0, "订单管理")
        initViewPager()
        initListener()
    }


    private fun initListener() {
        // Both ends start at today, so the first load covers a single day. The labels show the
        // same date with dots instead of dashes.
        startDate = getCurrentDate("yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")
        start_time.text = parseDateString(startDate, "yyyy-MM-dd", "yyyy.MM.dd")
        end_time.text = parseDateString(endDate, "yyyy-MM-dd", "yyyy.MM.dd")

        // 开始日期
        start_time.setOnClickListener {
            // After the start date is cleared, the picker opens on today's date instead.
            val pickerStartDate = if (startDate.isEmpty()) getCurrentDate() else startDate
            createDatePickerDialog(
                    this,
                    "开始日期", true,
                    getCurrentDate(), false, null, pickerStartDate, "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    // The clear button appears only once a date has been picked, and each pick
                    // reloads all tabs.
                    start_cancle.visibility = View.VISIBLE
                    startDate = msg
                    start_time.text = parseDateString(startDate, "yyyy-MM-dd", "yyyy.MM.dd")
                    loadFragment()
                }
            }
            )
        }
        // 结束日期
        end_time.setOnClickListener {
            // Unlike the start picker, this one also receives startDate, or an empty string when
            // it is cleared, and falls back to today's date when endDate is cleared.
            createDatePickerDialog(
                    this,
                    "结束日期", true,
                    getCurrentDate(), true, if (startDate.isNotEmpty()) startDate else "", if (endDate.isNotEmpty()) endDate else getCurrentDate(), "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    end_cancle.visibility = View.VISIBLE
                    endDate = msg
                    end_time.text = parseDateString(endDate, "yyyy-MM-dd", "yyyy.MM.dd")
                    loadFragment()
                }
            }
            )
        }
        // Clearing resets both the label and the stored date to empty, hides this button again,
        // and reloads with no start bound.
        start_cancle.setOnClickListener {
            start_time.text = ""
            startDate = ""
            start_cancle.visibility = View.GONE
            loadFragment()
        }
        end_cancle.setOnClickListener {
            end_time.text = ""
            endDate = ""
            end_cancle.visibility = View.GONE
            loadFragment()
        }
        poly_sort.setOnClickListener {
            // Flips between the two codes. For example, the default "2" becomes "1" on the first
            // tap and the icon switches to the up arrow; a second tap restores "2" and the down
            // arrow.
            if (orderSort == "2") {
                orderSort = "1"
            } else {
                orderSort = "2"
            }
            if (orderSort == "2") {
                poly_sort.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.poly_order_sort_down), null, null, null)
            } else {
                poly_sort.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.poly_order_sort_up), null, null, null)
            }
            loadFragment()
        }
        poly_search.setOnClickListener {
            jumpNewPage(this, PolySearchOrderListActivity::class.java)
        }
    }

    // Pushes the current sort and date range to every tab, not just the visible one, so switching
    // tabs shows data under the same filters.
    fun loadFragment() {
        list.forEachIndexed { index, fragment ->
            if (index == list.lastIndex) {
                (fragment as PolyAllOrderSaleFragment).resetLoadList(orderSort, startDate, endDate)
            } else {
                (fragment as PolyAllOrderFragment).resetLoadList(orderSort, startDate, endDate)
            }
        }
    }

    fun initViewPager() {
        // Each fragment gets its own "item" argument before the pager is built. The first tab gets
        // an empty value, while the others get fixed codes.
        val bundle = Bundle()
        bundle.putString("item", "")
        allOrderFragment.arguments = bundle
        val finishBundle = Bundle()
        finishBundle.putString("item", "9")
        finishOrderFragment.arguments = finishBundle
        val cancelBundle = Bundle()
        cancelBundle.putString("item", "12")
        cancelOrderFragment.arguments = cancelBundle
        val salesBundle = Bundle()
        salesBundle.putString("item", "8")
        salesFragment.arguments = salesBundle
        viewPager.initViewPager(supportFragmentManager, list, titleList)
        // Selects the starting tab, and setupTabIcons is given the same index so the tab styling
        // matches it.
        viewPager.viewPager.currentItem = currentselectItem
        setupTabIcons(this, titleList, viewPager.tabLayout, currentselectItem)
        viewPager.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Shrinks the deselected title back to 14sp. Tabs whose custom view lacks tab_title
            // are left untouched.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.let {
                    if (it.customView != null) {
                        if (it.customView!!.findViewById<View>(R.id.tab_title) != null) {
                            val title = it.customView!!.findViewById<TextView>(R.id.tab_title)
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        }
                    }
                }
            }

            // The selected tab title is enlarged to 16sp, mirroring onTabUnselected.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab!!.let {
                    if (it.customView != null) {
                        if (it.customView!!.findViewById<View>(R.id.tab_title) != null) {
                            val title = it.customView!!.findViewById<TextView>(R.id.tab_title)
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        }
                    }
                }
            }
        })
    }
}
