/*
 * Hosts two BrandDistributionMyFragment pages in a tabbed pager, one given status "7" and one
 * status "8", and opens BrandDistributionApplyActivity on tab 0 from the toolbar text.
 * updateTabView writes each page's total count into its tab title.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.os.Bundle
import android.widget.TextView

import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_brand_distribution.*

/**
 * 我的直通车
 * */
class BrandDistributionMyActivity : BaseActivity() {

  // Both pages use the same fragment class and differ only by the status argument set in
  // doTimeTask.
  private val onSaleFragment = BrandDistributionMyFragment()
  private val stopSaleFragment = BrandDistributionMyFragment()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_brand_distribution)
    toolbarStyle(1, "我的直通车", "分销申请")
    initListeners()
  }


  private fun initListeners() {
    findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
      val bundle = Bundle()
      bundle.putInt("item", 0)
      jumpNewPage(this, BrandDistributionApplyActivity::class.java, bundle)
    }
  }

  override fun doTimeTask() {
    onSaleFragment.arguments = Bundle().apply { putString("status", "7") }
    stopSaleFragment.arguments = Bundle().apply { putString("status", "8") }

    val titles = arrayListOf<String>("正在分销", "停止分销")
    viewPager.initViewPager(supportFragmentManager, arrayListOf(onSaleFragment, stopSaleFragment), titles)
  }

  fun updateTabView(totalCount: Int, status: String) {
    // A count of 5 gives "(5)"; 0 or less gives no suffix.
    val countStr = if (totalCount > 0) ("(" + totalCount + ")") else ""
    // Only "7" updates the first tab; any other status updates the second.
    if (status == "7") {
      viewPager.tabLayout.getTabAt(0)!!.text = "正在分销$countStr"
    } else {
      viewPager.tabLayout.getTabAt(1)!!.text = "停止分销$countStr"
    }
  }

}
