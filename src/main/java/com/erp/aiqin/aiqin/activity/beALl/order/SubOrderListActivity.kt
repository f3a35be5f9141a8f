/*
 * Shows a three-page tabbed list of sub-orders (all, pending review, reviewed), each page a
 * SubOrderFragment told its filter through a BUNDLE_DOA_TYPE argument. onCreate reads which tab
 * opens first, and doTimeTask then wires the toolbar search, the pager and the tab listeners. A
 * search stores the trimmed text in searchCondition and asks only the fragment on the current page
 * to reload. Switching pages copies that page fragment's own searchCondition back into the search
 * box. gotoOrdDetailActivity picks the detail screen from the order status and the copy flag.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_sub_order_list.*

class SubOrderListActivity : BaseActivity() {
    lateinit var managerImageView: ImageView

    private val allFragment = SubOrderFragment()
    private val unCheckFragment = SubOrderFragment()
    private val checkFragment = SubOrderFragment()
    // Index of the tab to show first; onCreate always overwrites this initial 1.
    private var selectItem = 1
    val titleList = arrayListOf("全部","待审核","已审核")

    var searchCondition = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_order_list)
        toolbarStyle(20)
        // Defaults to 0 (the all-orders tab) when the extra is absent; the value is used as a
        // pager index, so it must lie in 0..2.
        selectItem = intent.getIntExtra("sendType", 0)
    }

    // Reads selectItem, so it needs onCreate to have run first.
    override fun doTimeTask() {
        toolbar_search1.editText.hint = "订单编号/申请人姓名"
        toolbar_search1.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                val searchCon = toolbar_search1.editText.text.toString().trim()
                // Unchanged text skips the reload, e.g. pressing Enter twice on "A12" loads only
                // once.
                if (searchCondition != searchCon) {
                    searchCondition = searchCon
                    toolbar_search1.editText.hideKeyboard()
                    loadOrderData()
                }
                true
            } else {
                false
            }
        }

        search_tv.setOnClickListener {
            val condition = toolbar_search1.editText.text.toString().trim()
            if (searchCondition != condition) {
                searchCondition = condition
                toolbar_search1.editText.hideKeyboard()
                loadOrderData()
            }
        }

        // Clearing skips the comparison, so it always reloads, even if the condition was already
        // empty.
        toolbar_search1.setClearListener(View.OnClickListener {
            searchCondition = ""
            loadOrderData()
        })

        // Each fragment gets its own type string, the only difference between the three pages.
        val allBundle = Bundle()
        allBundle.putString(BUNDLE_DOA_TYPE, "besapp-all")
        allFragment.arguments = allBundle
        val unCheckBundle = Bundle()
        unCheckBundle.putString(BUNDLE_DOA_TYPE, "besapp-unapprove")
        unCheckFragment.arguments = unCheckBundle
        val checkBundle = Bundle()
        checkBundle.putString(BUNDLE_DOA_TYPE, "besapp-approve")
        checkFragment.arguments = checkBundle
        val fragmentList = arrayListOf<Fragment>(allFragment, unCheckFragment, checkFragment)
        viewPager.initViewPager(supportFragmentManager, fragmentList, titleList)
        // Set before setupTabIcons so the styled tab matches the page shown.
        viewPager.viewPager.currentItem = selectItem
        setupTabIcons(this, titleList, viewPager.tabLayout, selectItem)
        viewPager.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //设置tab字体大小样式
                if (tab!!.customView != null) {
                    val view = tab.customView!!
                    if (view.findViewById<View>(R.id.tab_title) != null) {
                        val tabTitle = view.findViewById<View>(R.id.tab_title) as TextView
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                //设置tab字体大小样式
                if (tab!!.customView != null) {
                    val view = tab.customView!!
                    if (view.findViewById<View>(R.id.tab_title) != null) {
                        val tabTitle = view.findViewById<View>(R.id.tab_title) as TextView
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                }
            }
        })

        viewPager.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Restores the search text that belongs to the new page and puts the cursor at its
            // end, so each tab keeps its own search.
            override fun onPageSelected(position: Int) {
                val condition: String
                if (position == 0) {
                    condition = allFragment.searchCondition
                } else if (position == 1) {
                    condition = unCheckFragment.searchCondition
                }else{
                    condition = checkFragment.searchCondition
                }
                toolbar_search1.editText.setText(condition)
                toolbar_search1.editText.setSelection(condition.length)
                searchCondition = condition
            }
        })
    }

    /**
     * 搜索订单数据
     */
    private fun loadOrderData() {
        // Positions follow fragmentList order; any other index does nothing.
        when (viewPager.viewPager.currentItem) {
            0 -> allFragment.searchOrderList()

            1 -> unCheckFragment.searchOrderList()

            2 -> checkFragment.searchOrderList()
        }
    }

    // Always relabels the first tab and throws if that tab has no custom view or tab_title.
    fun changeTabText(num:Int) {
        val tabView = viewPager.tabLayout.getTabAt(0)
        //设置顶部tab
        val item = tabView!!.customView!!
        val tabTitle = item.findViewById<View>(R.id.tab_title) as TextView
        val itemText:String = "未发送订单"+"("+num+")"
        tabTitle.text = itemText
    }

    /**
     * 订单详情
     */
    fun gotoOrdDetailActivity(id:String, ordStatus:Int, isCopy:Boolean = false) {
        // Statuses 0, 4 and 12 open the editable save screen whatever isCopy is; for example,
        // status 4 with isCopy true opens it without the isCopy flag. isCopy matters only for
        // other statuses.
        if(ordStatus == 0 || ordStatus == 4 || ordStatus == 12){
            val bundle = Bundle()
            bundle.putString("orderId",id)
            jumpNewPageForResult(this, SubOrderSaveDetailActivity::class.java,bundle)
        } else if (isCopy) {
            val bundle = Bundle()
            bundle.putString("orderId", id)
            bundle.putBoolean("isCopy", isCopy)
            jumpNewPageForResult(this, SubOrderSaveDetailActivity::class.java, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("orderId",id)
            jumpNewPageForResult(this, SubOrderDetailActivity::class.java,bundle)
        }
    }

    // Only changes the toolbar label; it starts no filtering.
    private fun setFilterState(isFilter:Boolean = false) {
        if (isFilter) {
            toolbar_text.text="已筛选"
        } else {
            toolbar_text.text="筛选"
        }
    }

}
