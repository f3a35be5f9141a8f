/*
 * Shows mini-app orders in a pager of two MinAppOrderFragment tabs, pending and processed, told
 * apart only by a "sendType" argument of "0" or "1". The first tab shown comes from an int
 * "sendType" intent extra stored by onCreate, which doTimeTask then uses when it builds the pager
 * and tab icons. The toolbar text opens the filter screen with the current tab's bundle. The
 * result comes back through onActivityResult, which relabels the toolbar and reloads only the tab
 * that was showing.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_delivery_order.*

class MinAppOrderListActivity : BaseActivity() {

    // Index of the tab shown first, read from the intent; it defaults to 0, the pending tab, when
    // the extra is absent.
    private var selectItem: Int = 0
    // Both tabs are the same fragment class and are kept as fields, so later filter results reach
    // the same instances that sit in the pager.
    private val unSendFragment = MinAppOrderFragment()
    private val sentFragment = MinAppOrderFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_order)
        toolbarStyle(1, "订单管理", "筛选")
        selectItem = intent.getIntExtra("sendType", 0)
    }

    override fun doTimeTask() {
        val titles = arrayListOf("待处理", "已处理")
        val bundleWaitFragment = Bundle()
        // sendType goes to the fragment as a String here, while the activity reads its own
        // "sendType" extra as an Int.
        bundleWaitFragment.putString("sendType", "0")
        unSendFragment.arguments = bundleWaitFragment

        val bundleSentFragment = Bundle()
        bundleSentFragment.putString("sendType", "1")
        sentFragment.arguments = bundleSentFragment

        val list = arrayListOf<Fragment>(
            unSendFragment,
            sentFragment
        )
        viewPager.initViewPager(supportFragmentManager, list, titles)
        viewPager.viewPager.currentItem = selectItem

        toolbar_text.setOnClickListener {
            // The filter screen starts from the bundle of whichever tab is showing, so each tab is
            // filtered on its own criteria.
            val bundle = if (viewPager.viewPager.currentItem == 0) {
                unSendFragment.getBundle()
            } else {
                sentFragment.getBundle()
            }
            bundle.putString("from", "MinAppOrderListActivity")
            jumpNewPageForResult(
                this,
                MinAppOrderFilterActivity::class.java,
                bundle
            )
        }

        setupTabIcons(this, titles, viewPager.tabLayout, selectItem)
    }

    fun changeTabText(count: Int) {
        // Only the pending tab shows a count, in the custom view setupTabIcons gave it; the !! throws
        // if the tab layout has no tabs yet.
        viewPager.tabLayout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_title).text = "待处理(${count})"
    }

    // send_type is always an empty string when the detail page is opened from here.
    fun gotoOrdDetailActivity(id: String, type: String, deliveryType: String, isShowTrace: Boolean) {
        val bundle = Bundle()
        bundle.putString("deliveryType", deliveryType)
        bundle.putString("id", id)
        bundle.putString("send_type", "")
        bundle.putBoolean("is_show_trace", isShowTrace)
        jumpNewPage(
            this,
            MinAppOrderDetailActivity::class.java, bundle
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data leaves both the list and the toolbar label unchanged.
        if (data == null) {
            return
        }
        // Only request code 1 is handled; any other result with data is ignored.
        if (requestCode == 1) {
            // Each !! throws if that extra is missing, so the filter screen must return all four
            // keys, though empty strings are allowed.
            val mintime = data.getStringExtra("start")!!
            val maxTime = data.getStringExtra("end")!!
            val deliveryType = data.getStringExtra("deliveryType")!!
            val sendType = data.getStringExtra("marketType")!!

            // Any non-empty criterion marks the list as filtered. For example, with only start set
            // the label reads 已筛选, and with all four empty it goes back to 筛选.
            setFilterState(
                !TextUtils.isEmpty(deliveryType)
                        || !TextUtils.isEmpty(mintime)
                        || !TextUtils.isEmpty(maxTime)
                        || !TextUtils.isEmpty(sendType)
            )

            // Only the visible tab reloads; the other tab keeps its earlier criteria, although the
            // label now reflects only this result.
            when (viewPager.viewPager.currentItem) {
                0 -> {
                    unSendFragment.resetLoadList(
                        mintime,
                        maxTime,
                        deliveryType,
                        sendType
                    )
                }
                1 -> {
                    sentFragment.resetLoadList(mintime, maxTime, deliveryType, sendType)
                }
            }
        }
    }

    private fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"
        }
    }
}
