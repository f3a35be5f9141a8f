/*
 * Hosts six order lists as ViewPager pages, with a scrollable tab strip and a grid popup that both
 * switch pages. titleList and fragmentList must stay in the same order because the adapter, the
 * tab views, the popup positions and onActivityResult all index them by page position.
 * initViewPager builds the pages and tabs before initPopupWindow reads mViewPager.currentItem.
 * Filter results come back through onActivityResult and are forwarded to the fragment on the page
 * that is current at that moment, together with a date range set at start-up. changeTabText lets
 * callers show a count badge on a tab, chosen by a "1".."6" type code.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastWeek
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.PopupWindowGridClick
import com.erp.aiqin.aiqin.util.initGridPopupWindow
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_pos_all_order_list.*
import kotlinx.android.synthetic.main.tab_poly_title_item.view.*
import java.util.Timer

/**
 * Bundle and result keys. onActivityResult reads the same names as string literals, so a changed
 * value here must also be changed there.
 */
const val BUNDLE_POS_MEMBER_CODE: String = "memberCode"//会员名称
const val BUNDLE_POS_ORDERCOE: String = "orderCode"//订单号
const val BUNDLE_POS_BIZ_ORDER_BIZTYPE: String = "bizType"//单据类型
const val BUNDLE_POS_SALE_EMPCODE: String = "saleEmpCode" // 业务员工编码
const val BUNDLE_POS_BIZ_ORDER_SOURCEIDS = "bizOrderSourceIds" //  单据来源
const val BUNDLE_POS_BIZ_ORDER_SOURCE_NAME = "bizOrderSourceName" //  单据来源名称
const val BUNDLE_POS_BIZ_ORDER_CATEGORYIDS = "bizOrderCategoryIds" //   单据种类
const val BUNDLE_POS_BIZ_ORDER_CATEGORY_NAME = "bizOrderCategoryName" // 单据种类名称
const val BUNDLE_POS_BEGDATE: String = "begDate" // 开始日期
const val BUNDLE_POS_ENDDATE: String = "endDate" // 结束日期

/**
 * Des : 总订单列表
 */
class PosAllOrderListActivity : BaseActivity() {

    private var timer: Timer? = null
    /**
     * Page that is shown first and whose tab starts enlarged; nothing in this class changes it
     * from 0.
     */
    private var currentselectItem = 0
    /**
     * Set once in initData to last week → today and passed only to the first two pages'
     * resetLoadList.
     */
    private var begDate = ""
    private var endDate = ""
    private val posOrderFragment = PosOrderFragment() //POS正单
    private val posReturnOrderFragment = PosOrderReturnFragment() //POS退单
    private val depositOrderFragment = PosOrderDepositFragment() //寄存订单
    private val depositSendOrderFragment = PosOrderDepositSendFragment() //寄存发货单
    private val depositReFundOrderFragment = PosOrderDepositRefundFragment() //寄存退款单
    private val depositReturnOrderFragment = PosOrderDepositReturnGoodsFragment()  //寄存退货单
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var fragmentList: ArrayList<Fragment>
    private var scan_view: ImageView? = null
    var polymerizationPresenter = PolymerizationPresenter()
    /**
     * Order defines page positions 0–5 and must match fragmentList below; the popup's click
     * position is used directly as a page index.
     */
    val titleList = arrayListOf("POS订单" ,"POS退单","寄存订单","寄存发货单","寄存退款单","寄存退货单")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_all_order_list)
        toolbarStyle(0,"订单管理")
        initListeners()
        initData()
    }

    private fun initData() {
        polymerizationPresenter.attachView(this)

        // Pages must exist before the popup is built, because initPopupWindow reads
        // mViewPager.currentItem.
        initViewPager()
        initPopupWindow()

        // Both dates use the yyyy-MM-dd pattern and form the default range sent with filter
        // results for pages 0 and 1.
        endDate = getCurrentDate("yyyy-MM-dd")
        begDate = getLastWeek("yyyy-MM-dd")

        // Puts the filter icon on the left of the toolbar text, which also acts as the filter
        // trigger below.
        toolbar_text.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.mipmap.filter_white), null, null, null
        )
    }

    private fun initListeners() {
        // Rebuilds the popup on each open so it is given the page that is current at that moment,
        // then shows the dim backdrop and the "close" arrow; the dismiss listener undoes both.
        order_more.setOnClickListener {
            initPopupWindow()
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
            order_arrow.setImageResource(R.mipmap.order_close)
        }

        toolbar_text.setOnClickListener {
            // Each branch targets the fragment at the same position in fragmentList; positions 5
            // and above fall to the last branch.
            if(mViewPager.currentItem == 0){
                posOrderFragment.getBundle()
            }else if(mViewPager.currentItem == 1){
                posReturnOrderFragment.getBundle()
            }else if(mViewPager.currentItem == 2){
                depositOrderFragment.getBundle()
            }else if(mViewPager.currentItem == 3){
                depositSendOrderFragment.bundle
            }else if(mViewPager.currentItem == 4){
                depositReFundOrderFragment.getBundle()
            }else{
                depositReturnOrderFragment.getBundle()
            }
        }
    }


    fun initViewPager() {

        // Each page gets an "item" value from "1" to "6" in page order, the same numbering that
        // changeTabText uses for sendType.
        posOrderFragment.arguments = Bundle().apply { putString("item", "1") }
        posReturnOrderFragment.arguments = Bundle().apply { putString("item", "2") }
        depositOrderFragment.arguments = Bundle().apply { putString("item", "3") }
        depositSendOrderFragment.arguments = Bundle().apply { putString("item", "4") }
        depositReFundOrderFragment.arguments = Bundle().apply { putString("item", "5") }
        depositReturnOrderFragment.arguments = Bundle().apply { putString("item", "6") }

        fragmentList = arrayListOf(
            posOrderFragment,
            posReturnOrderFragment,
            depositOrderFragment,
            depositSendOrderFragment,
            depositReFundOrderFragment,
            depositReturnOrderFragment
        )
        // 初始化各fragment
        mViewPager.adapter =
            FragmentViewPagerAdapter(supportFragmentManager, fragmentList, titleList)
        // Keeping every page as offscreen holds all six fragments in memory, so switching pages
        // does not recreate them and they can be reached through fragmentList at any time.
        mViewPager.offscreenPageLimit = fragmentList.size
        mTabLayout.setupWithViewPager(mViewPager)
        // Sets the starting page before the tab icons are built, so the enlarged tab matches the
        // visible page.
        mViewPager.currentItem = currentselectItem
        // Must run after setupWithViewPager, which creates one tab per adapter page; otherwise
        // getTabAt returns null and the !! throws.
        setupTabIcons()
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE

    }

    private fun initPopupWindow(){
        popupWindow =initGridPopupWindow(
            this,
            R.layout.popup_window_recyclerview_grid,
            titleList,
            object : PopupWindowGridClick {
                override fun click(name: String, position: Int) {
                    // The grid is built from titleList, so a clicked position is the matching page
                    // index.
                    mViewPager.currentItem = position
                }

            },
            PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
                order_arrow.setImageResource(R.mipmap.order_open)
            },0, 0, false, mViewPager.currentItem, false
        )
    }

    private fun setupTabIcons() {
        for (i in titleList.indices) {
            // Replaces each tab's default view with tab_poly_title_item; changeTabText and the
            // size changes depend on this custom view being present.
            mTabLayout.getTabAt(i)!!.customView = getTabView(i)
        }
        // The starting tab is enlarged by hand here, because the listener added below only reacts
        // to later selection changes.
        mTabLayout.getTabAt(currentselectItem)!!.customView!!.tab_title.textSize = 16f

        // 选中标题放大字号
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                //一般在这个方法里面是处理Tab再次被选中的时候的情形。
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //这个方法里面处理的是Tab从选中到未选中的情形
                if (tab!!.customView != null && tab!!.customView!!.tab_title != null) {
                    tab!!.customView!!.tab_title.textSize = 14f
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                //官方注释：This method will be invoked when a tab enters the selected state.
                if (tab!!.customView != null && tab!!.customView!!.tab_title != null) {
                    tab!!.customView!!.tab_title.textSize = 16f
                }
            }
        })
    }

    /**
     * Inflates one tab view and fills in its title; the tab_num badge inside it is later driven by
     * changeTabText.
     */
    fun getTabView(position: Int): View {
        val view = (LayoutInflater.from(this).inflate(R.layout.tab_poly_title_item, null))
        view.tab_title.text = titleList[position]
        return view
    }

    fun changeTabText(sendType: String, count: Int) {
        // Maps sendType "1"–"5" to tabs 0–4; any other value, including "6", goes to the last tab.
        val tab: TabLayout.Tab? = when (sendType) {
            "1" -> mTabLayout.getTabAt(0)
            "2" -> mTabLayout.getTabAt(1)
            "3" -> mTabLayout.getTabAt(2)
            "4" -> mTabLayout.getTabAt(3)
            "5" -> mTabLayout.getTabAt(4)
            else -> mTabLayout.getTabAt(5)
        }
        if (count > 0) {
            // Caps the badge at two digits. Example: a count of 150 is shown as "99", while 7 is
            // shown as "7".
            val num = if (count > 99) 99 else count
            tab!!.customView!!.tab_num!!.visibility = View.VISIBLE
            tab.customView!!.tab_num!!.text = num.toString()
        } else {
            // A count of zero or below hides the badge and clears its text.
            tab!!.customView!!.tab_num!!.visibility = View.GONE
            tab.customView!!.tab_num!!.text = ""
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1 that carry data are handled; other results are ignored.
        if (data != null && requestCode == 1) {
            // The page is read when the result arrives, so the filter goes to whichever page is
            // showing then, and the cast assumes that page's fragment type.
            val currentItem = mViewPager.currentItem
            if(currentItem == 0){
                // Precondition for pages 0 and 1: all seven extras must be present, otherwise the
                // !! throws.
                val orderCode = data.getStringExtra("orderCode")!!
                val saleEmpCode = data.getStringExtra("saleEmpCode")!!
                val memberCode = data.getStringExtra("memberCode")!!
                val bizOrderCategoryIds = data.getStringExtra("bizOrderCategoryIds")!!
                val bizOrderCategoryName = data.getStringExtra("bizOrderCategoryName")!!
                val bizOrderSourceIds = data.getStringExtra("bizOrderSourceIds")!!
                val bizOrderSourceName = data.getStringExtra("bizOrderSourceName")!!
                LogUtil_d("onActivityResult","===========bizOrderCategoryName:"+bizOrderCategoryName)
                (fragmentList[currentItem] as PosOrderFragment).resetLoadList(
                    orderCode,
                    saleEmpCode,
                    memberCode,
                    bizOrderCategoryIds,
                    bizOrderCategoryName,
                    bizOrderSourceIds,
                    bizOrderSourceName,
                    begDate,
                    endDate
                )
            }else if(currentItem == 1){
                val orderCode = data.getStringExtra("orderCode")!!
                val saleEmpCode = data.getStringExtra("saleEmpCode")!!
                val memberCode = data.getStringExtra("memberCode")!!
                val bizOrderCategoryIds = data.getStringExtra("bizOrderCategoryIds")!!
                val bizOrderCategoryName = data.getStringExtra("bizOrderCategoryName")!!
                val bizOrderSourceIds = data.getStringExtra("bizOrderSourceIds")!!
                val bizOrderSourceName = data.getStringExtra("bizOrderSourceName")!!
                (fragmentList[currentItem] as PosOrderReturnFragment).resetLoadList(
                    orderCode,
                    saleEmpCode,
                    memberCode,
                    bizOrderCategoryIds,
                    bizOrderCategoryName,
                    bizOrderSourceIds,
                    bizOrderSourceName,
                    begDate,
                    endDate
                )
            }else if(currentItem == 2){
                // Page 2 takes bizType in place of the category and source fields, and no dates.
                val orderCode = data.getStringExtra("orderCode")!!
                val saleEmpCode = data.getStringExtra("saleEmpCode")!!
                val memberCode = data.getStringExtra("memberCode")!!
                val bizType = data.getStringExtra("bizType")!!
                (fragmentList[currentItem] as PosOrderDepositFragment).resetLoadList(
                    orderCode,
                    saleEmpCode,
                    memberCode,
                    bizType
                )
            }else if(currentItem == 3){
                // Page 3 needs only orderCode and memberCode.
                val orderCode = data.getStringExtra("orderCode")!!
                val memberCode = data.getStringExtra("memberCode")!!
                (fragmentList[currentItem] as PosOrderDepositSendFragment).resetLoadList(
                    orderCode,
                    memberCode
                )
            }else if(currentItem == 4){
                // Pages 4 and 5 take the same three extras, each sent to its own fragment type.
                val orderCode = data.getStringExtra("orderCode")!!
                val saleEmpCode = data.getStringExtra("saleEmpCode")!!
                val memberCode = data.getStringExtra("memberCode")!!
                (fragmentList[currentItem] as PosOrderDepositRefundFragment).resetLoadList(
                    orderCode,
                    saleEmpCode,
                    memberCode
                )
            }else{
                val orderCode = data.getStringExtra("orderCode")!!
                val saleEmpCode = data.getStringExtra("saleEmpCode")!!
                val memberCode = data.getStringExtra("memberCode")!!
                (fragmentList[currentItem] as PosOrderDepositReturnGoodsFragment).resetLoadList(
                    orderCode,
                    saleEmpCode,
                    memberCode
                )
            }

        }
    }



    override fun onDestroy() {
        super.onDestroy()
        timer?.let {
            it.cancel()
            it.purge()
            timer = null
        }
    }

    /**
     * 切换筛选按钮文字
     */
    private fun setFilterState(isFilter: Boolean = false) {
        if (isFilter) {
            toolbar_text.text = "已筛选"
        } else {
            toolbar_text.text = "筛选"

        }
    }


    private fun loadFragment(currentItem: Int) {

    }
}
