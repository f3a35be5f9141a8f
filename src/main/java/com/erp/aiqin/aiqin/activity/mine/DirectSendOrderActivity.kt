/*
 * Hosts two tabs of direct-send orders, each a DirectSendOrderFragment, and routes the filter and
 * order-detail pages back to them. doTimeTask gives each fragment its send-type argument, builds
 * the pager and opens the tab chosen by the intent. The filter button sends the visible tab's
 * bundle to DirectSendFilterActivity with request code 1. onActivityResult applies the returned
 * criteria to that same tab and relabels the button. The detail page uses request code 2, and its
 * result picks the tab to show.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.dsorder.DirectOrderDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_direct_send_order.*

class DirectSendOrderActivity : BaseActivity() {
    // Both fragments live as long as the activity. The filter click and the filter result reach
    // them through these fields, keyed by pager position 0 and 1.
    private val unSendFragment = DirectSendOrderFragment()
    private val sentFragment = DirectSendOrderFragment()
    // This is the pager position to open. It is 1 (the second tab) unless the caller passes
    // "sendType", which here is a tab index, not the fragment's send-type code.
    private var selectItem = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_send_order)
        toolbarStyle(1, "直送订单", "筛选")
        selectItem = intent.getIntExtra("sendType", 1)
    }

    override fun doTimeTask() {
        val tabTitles = arrayListOf("未发送订单", "已发送订单")
        val unSendBundle = Bundle()
        // Tab index and send-type code differ: tab 0 gets "2" and tab 1 gets "1".
        unSendBundle.putString("sendType", "2")
        unSendFragment.arguments = unSendBundle
        val sentBundle = Bundle()
        sentBundle.putString("sendType", "1")
        sentFragment.arguments = sentBundle
        val fragments = arrayListOf<Fragment>(unSendFragment, sentFragment)
        viewPager.initViewPager(
            supportFragmentManager, fragments, tabTitles
        )
        // This is set after initViewPager, so the pager already holds both fragments.
        // setupTabIcons gets the same index so it highlights the matching tab.
        viewPager.viewPager.currentItem = selectItem
        setupTabIcons(this, tabTitles, viewPager.tabLayout, selectItem)
        //跳转筛选页
        toolbar_text.setOnClickListener {
            // The filter page is seeded with the visible fragment's own bundle, so it opens with
            // that tab's current criteria. Request code 1 sends its result to the filter branch of
            // onActivityResult.
            val bundle = if (viewPager.viewPager.currentItem == 0) {
                unSendFragment.getBundle()
            } else {
                sentFragment.getBundle()
            }
            bundle.putString("from", "DirectSendOrderActivity")
            jumpNewPageForResult(
                this, DirectSendFilterActivity::class.java, bundle, 1
            )
        }
    }

    fun changeTabText(count: Int) {
        // Only the first tab's title carries a count; for example, count 3 gives 未发送订单(3). This
        // relies on doTimeTask having already built the tabs.
        viewPager.tabLayout.getTabAt(0)!!.text = "未发送订单($count)"
    }

    // Opens the order detail with request code 2. That page's result selects a tab through the
    // requestCode == 2 branch below.
    fun gotoOrdDetailActivity(id: String, type: String,supplyOrderType: String) {
        val bundle = Bundle()
        bundle.putString("from", "DirectSendOrderActivity")
        bundle.putString("id", id)
        bundle.putString("send_type", type)
        bundle.putString("supplyOrderType", supplyOrderType)
        jumpNewPageForResult(this, DirectOrderDetailActivity::class.java, bundle, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A page closed without result data changes nothing here.
        if (data == null) {
            return
        }
        if (requestCode == 1) {
            //筛选结果
            val applId = data.getStringExtra("createEmpName")!!
            val dsNo = data.getStringExtra("code")!!
            val startTime = data.getStringExtra("start")!!
            val endTime = data.getStringExtra("end")!!
            val select = data.getStringExtra("status")!!
            val soStatus = data.getStringExtra("soStatus")!!
            val supplyId = data.getStringExtra("supplier")!!
            val supplyName = data.getStringExtra("supplierName")!!
            val provOrderNo = data.getStringExtra("provOrderNo")!!

            when (viewPager.viewPager.currentItem) {
                0 -> {
                    // The toolbar shows 已筛选 when any criterion is set. Empty strings, and "-1" for
                    // both status fields, count as unset. For example, setting only dsNo = "A1"
                    // makes the test true. This tab's test ignores provOrderNo, and it checks the
                    // supplier only by id, not by name.
                    setFilterState(
                        !(TextUtils.isEmpty(applId) && TextUtils.isEmpty(dsNo) && TextUtils.isEmpty(
                            startTime
                        ) && TextUtils.isEmpty(endTime) && TextUtils.isEmpty(
                            supplyId
                        ) && select == "-1" && soStatus == "-1")
                    )
                    unSendFragment.resetLoadList(
                        lName = applId,
                        lCode = dsNo,
                        lStart = startTime,
                        lEnd = endTime,
                        lStatus = select,
                        lSoStatus = soStatus,
                        lsupplierId = supplyId,
                        lsupplierName = supplyName,
                    )
                }
                1 -> {
                    // This is the same test as the first tab plus provOrderNo, which only the sent
                    // tab checks and passes to its fragment.
                    setFilterState(
                        !(TextUtils.isEmpty(applId) && TextUtils.isEmpty(dsNo) && TextUtils.isEmpty(
                            startTime
                        ) && TextUtils.isEmpty(endTime) && TextUtils.isEmpty(provOrderNo) && TextUtils.isEmpty(
                            supplyId
                        ) && select == "-1" && soStatus == "-1")
                    )
                    sentFragment.resetLoadList(
                        lName = applId,
                        lCode = dsNo,
                        lStart = startTime,
                        lEnd = endTime,
                        lStatus = select,
                        lSoStatus = soStatus,
                        lsupplierId = supplyId,
                        lsupplierName = supplyName,
                        lprovOrderNo = provOrderNo,
                    )
                }
            }
        } else if (requestCode == 2) {
            // The detail page reports a tab index here. Without that extra the index falls back to
            // 0, the first tab.
            selectItem = data.getIntExtra("sendType", 0)
            viewPager.viewPager.currentItem = selectItem
        }
    }

    // true shows 已筛选 and false shows the plain 筛选 label.
    private fun setFilterState(boolean: Boolean = false) {
        if (boolean) {
            toolbar_text.setText("已筛选")
        } else {
            toolbar_text.setText("筛选")
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            // The NOTIFY_REBACK_ORDER_FINISH broadcast, defined next to OrderCashActivity, closes
            // this list as well.
            NOTIFY_REBACK_ORDER_FINISH -> {
                //关闭此页面
                finish()
            }
        }
    }
}
