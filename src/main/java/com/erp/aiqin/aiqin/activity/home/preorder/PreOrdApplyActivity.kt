/*
 * Shows pre-order applications in four tabs, each a PreOrdApplyFragment that differs only by the
 * "status" argument it gets. onCreate reads the tab to open first, and doTimeTask then gives each
 * fragment its arguments, fills the pager and selects that tab. The toolbar text opens
 * PreOrdFilterActivity with the current tab's bundle. The filter values that come back are passed
 * to that same tab's fragment through resetLoadList.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velvevo.application.base.view.VelveVoTopTabViewPager
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons

/**
 * 预订货申请单列表
 */
class PreOrdApplyActivity : BaseActivity(), PreOrderView {
    /**
     * Tab opened first, taken from BUNDLE_POAA_INDEX and 0 when the extra is absent. It is used as
     * the pager position and the tab-icon selection.
     */
    private var index = 0
    /**
     * Each tab has its own fragment instance, so each keeps its own list and filter state. Their
     * order here matches the titles and the fragments list built in doTimeTask.
     */
    private val unSendFragment = PreOrdApplyFragment()
    private val sentFragment = PreOrdApplyFragment()
    private val confirmFragment = PreOrdApplyFragment()
    private val checkFragment = PreOrdApplyFragment()

    private var status = "-1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_apply)
                toolbarStyle(1, "预订单", "筛选");
				index = intent.getIntExtra(BUNDLE_POAA_INDEX,0)

    }

    override fun doTimeTask() {
        val titles = arrayListOf("未发送", "已发送", "已确认", "已审核")
        // Status codes per tab: unsent sends an empty string, and sent, confirmed and checked send
        // "1", "2" and "3".
        val bundleUnSend = Bundle()
        bundleUnSend.putString("status", "")
        unSendFragment.arguments = bundleUnSend
        val bundleSend = Bundle()
        bundleSend.putString("status", "1")
        sentFragment.arguments = bundleSend
        val bundleConfirm = Bundle()
        bundleConfirm.putString("status", "2")
        confirmFragment.arguments = bundleConfirm
        val bundleCheck = Bundle()
        bundleCheck.putString("status", "3")
        checkFragment.arguments = bundleCheck
        // 要切换的 Fragment  展示的内容
        val fragments = arrayListOf<Fragment>(unSendFragment, sentFragment, confirmFragment, checkFragment)
        // ViewPager 加载 Fragment
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).initViewPager(supportFragmentManager, fragments, titles)
        //设置选中
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem = index
        // Uses the same index as the pager so the highlighted tab icon matches the page shown.
        setupTabIcons(this, titles, findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout,index)
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Pager positions 0 to 3 map to the fragments in the same order as the fragments
                // list. Any other value falls back to the unsent tab.
                val nowFragment = when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
                    0 -> unSendFragment
                    1 -> sentFragment
                    2 -> confirmFragment
                    3 -> checkFragment
                    else -> unSendFragment
                }
                val bundle = nowFragment.getBundle()
                // The filter page gets the current fragment's bundle plus a "from" marker naming
                // this activity.
                bundle.putString("from", "PreOrdApplyActivity")
                jumpNewPageForResult(this@PreOrdApplyActivity, PreOrdFilterActivity::class.java,bundle)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Filtering is applied only when result data is present; requestCode and resultCode are
        // not checked.
        if(data==null) return
        // All four extras must be present, since each read is asserted non-null.
        val createEmpId = data.getStringExtra("createEmpName")!!
        val preOrderCode = data.getStringExtra("preOrderCode")!!
        val begDate = data.getStringExtra("begDate")!!
        val endDate = data.getStringExtra("endDate")!!
        val nowFragment = when (findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem) {
            0 -> unSendFragment
            1 -> sentFragment
            2 -> confirmFragment
            3 -> checkFragment
            else -> unSendFragment
        }
        // Only the tab showing when the result arrives is reloaded with the new filter.
        nowFragment.resetLoadList(createEmpId, preOrderCode, begDate, endDate)
    }

}
