/*
 * Hosts two tabs of delivery orders in a view pager, both served by the same fragment class and
 * told apart by a BUNDLE_DOA_TYPE argument. onCreate reads the starting tab from the intent.
 * doTimeTask then builds the pager, the tab text sizes, the filter button and the floating button.
 * The filter button opens DeliveryFilterActivity with request code 1, and order details open with
 * request code 2. onActivityResult routes each code back, either reloading the matching fragment
 * or switching tabs. showBottomView and isManagerOrder link the floating button to the first tab's
 * fragment.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.delorder.DeliveryOrderDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.erp.aiqin.aiqin.view.FloatDragView
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_delivery_order.*

/**
 * @Description 配送订单页面
 */
class DeliveryOrderActivity : BaseActivity() {

    // Tab 0 fragment; doTimeTask gives it type "2", and the floating button acts on it.
    private val unSendFragment = DeliveryDeliveryOrderFragment()
    // Tab 1 fragment, given type "1" in doTimeTask.
    private val sentFragment = DeliveryDeliveryOrderFragment()
    lateinit var managerImageView: ImageView

    // Starting tab index, defaulting to 1, so the second tab opens unless the intent passes
    // BUNDLE_DOA_TYPE; for example, 0 opens the first tab.
    private var selectItem: Int = 1

    // Order must match the fragment list, and changeTabText rewrites the first title.
    val titleList = arrayListOf("未发送订单", "已发送订单")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_order)
        toolbarStyle(1, "配送订单", "筛选")
        selectItem = intent.getIntExtra(BUNDLE_DOA_TYPE, 1)
    }

    // Relies on the layout set in onCreate and on selectItem already read from the intent.
    override fun doTimeTask() {
        val unSendBundle = Bundle()
        unSendBundle.putString(BUNDLE_DOA_TYPE, "2")
        unSendFragment.arguments = unSendBundle

        val sentBundle = Bundle()
        sentBundle.putString(BUNDLE_DOA_TYPE, "1")
        sentFragment.arguments = sentBundle

        val fragmentList = arrayListOf<Fragment>(unSendFragment, sentFragment)
        viewPager.initViewPager(supportFragmentManager, fragmentList, titleList)

        // The pager and setupTabIcons both take selectItem, so the visible page and the tab
        // styling start in agreement.
        viewPager.viewPager.currentItem = selectItem
        setupTabIcons(this, titleList, viewPager.tabLayout, selectItem)

        // A selected tab's title grows to 16sp and an unselected one drops to 14sp; tabs without a
        // custom view or a tab_title are left alone.
        viewPager.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabViewGroup = tab!!.customView
                if (tabViewGroup != null) {
                    tabViewGroup.findViewById<View>(R.id.tab_title)?.let {
                        tabViewGroup.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabViewGroup = tab!!.customView
                if (tabViewGroup != null) {
                    tabViewGroup.findViewById<View>(R.id.tab_title)?.let {
                        tabViewGroup.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })


        toolbar_text.setOnClickListener {
            // Filters belong to the page shown: page 0 uses the first fragment, and any other page
            // uses the second.
            var fragment: DeliveryDeliveryOrderFragment = when (viewPager.viewPager.currentItem) {
                0 -> unSendFragment
                else -> sentFragment
            }
            val bundle = fragment.getBundle()
            bundle.putString("from", "DeliveryOrderActivity")
            // Request code 1 tells onActivityResult to apply the returned filter.
            jumpNewPageForResult(this, DeliveryFilterActivity::class.java, bundle, 1)
        }

        initDragView()

    }

    // Shows the count in the first tab's title, so 5 ends the title with "(5)"; the tab and its
    // custom view must exist, or the !! throws.
    fun changeTabText(count: Int) {
        val tab = viewPager.tabLayout.getTabAt(0)!!
        val tabViewGroup = tab.customView!!
        val textView = tabViewGroup.findViewById<TextView>(R.id.tab_title)
        textView.text = "未发送订单($count)"
    }

    // Opens order details with request code 2, and the result's BUNDLE_DOA_TYPE then picks the tab
    // to return to.
    fun gotoOrdDetailActivity(id: String, type: String) {
        val bundle = Bundle()
        bundle.putString("from", "DeliveryOrderActivity")
        bundle.putString("id", id)
        bundle.putString("send_type", type)
        jumpNewPageForResult(this, DeliveryOrderDetailActivity::class.java, bundle, 2)
    }

    fun initDragView() {
        // Tapping the floating button hides it and asks the first fragment to show its bottom
        // view.
        managerImageView = FloatDragView.addFloatDragView(this, relativeLayout, R.mipmap.order_merge, false) {
            this.managerImageView.visibility = View.GONE
            unSendFragment.showBottomView(true)
        }
        // Hidden at start, so only a page change can make it visible.
        managerImageView.visibility = View.GONE

        viewPager.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                managerImageView.visibility = if (position == 0) View.VISIBLE else View.GONE

                // Page 1 always hides the button, and page 0 shows it unless the first fragment's
                // isManagerOrder is true.
                if (position == 1)
                    managerImageView.visibility = View.GONE
                else {
                    managerImageView.visibility = if (unSendFragment.isManagerOrder) View.GONE else View.VISIBLE
                }
            }
        })

    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Name, code, start, end, brandId and brandName must all be in the result, or the !!
        // throws; status falls back to empty.
        if (requestCode == 1) {
            val name = data.getStringExtra("name")!!
            val code = data.getStringExtra("code")!!
            val start = data.getStringExtra("start")!!
            val end = data.getStringExtra("end")!!
            val brandId = data.getStringExtra("brandId")!!
            val brandName = data.getStringExtra("brandName")!!
            val status = data.getStringExtra("status") ?: ""
            when (viewPager.viewPager.currentItem) {
                0 -> {
                    // Brand fields don't affect the label, and the first tab always gets an empty
                    // status.
                    setFilterState(!(TextUtils.isEmpty(name) && TextUtils.isEmpty(code) && TextUtils.isEmpty(start) && TextUtils.isEmpty(end)))
                    unSendFragment.resetLoadList(name, code, start, end, "", brandId, brandName)
                }
                1 -> {
                    // Status "-1" counts as unfiltered: with all four fields empty, "-1" keeps the
                    // plain label, but an empty status shows the filtered label.
                    setFilterState((!(TextUtils.isEmpty(name) && TextUtils.isEmpty(code) && TextUtils.isEmpty(start) && TextUtils.isEmpty(end))) || (status != "-1"))
                    sentFragment.resetLoadList(name, code, start, end, status, brandId, brandName)
                }
            }
        } else if (requestCode == 2) {
            // If the extra is missing, this falls back to index 0, the first tab.
            selectItem = data.getIntExtra(BUNDLE_DOA_TYPE, 0)
            viewPager.viewPager.currentItem = selectItem
        }


    }

    // Switches the toolbar text between the filtered label and the plain label.
    private fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"
        }
    }

}
