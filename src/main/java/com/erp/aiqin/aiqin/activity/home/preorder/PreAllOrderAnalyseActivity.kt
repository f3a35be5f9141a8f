/*
 * Shows a pre-order summary analysis as six tabs, each a PreOrderAnalyseFragment whose type index
 * 0–5 picks the grouping. On creation the activity attaches itself to the presenter and requests
 * the reservation list. When that list arrives, a reservation is chosen automatically if there is
 * only one, or through a dropdown popup if there are several. loadFragmentData then pushes the
 * chosen reserveId into every fragment and reloads it, while the filter page, opened for result,
 * returns a store and status that are pushed into all fragments the same way. popupWindow is
 * assigned in doTimeTask and reservePopupWindow only after a non-empty list arrives, and the click
 * listeners that use them rely on those assignments.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrdCartBean
import com.velvevo.business.erp.PreOrdDetailBean
import com.velvevo.business.erp.PreOrdSenRecordBean
import com.velvevo.business.erp.PreOrdSendBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.PopupWindowGridClick
import com.erp.aiqin.aiqin.util.initGridPopupWindow
import com.erp.aiqin.aiqin.util.initReservePopupWindow
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.google.android.material.tabs.TabLayout

/**
 * @desc 预订单总分析
 */
class PreAllOrderAnalyseActivity : BaseActivity(), PreOrderView {
    /**
     * Starting page for the pager and for the tab icons; nothing in this class assigns it, so it
     * stays 0.
     */
    private var currentselectItem = 0
    private val preOrderPresenter = PreOrderPresenter()
    private val brandFragment = PreOrderAnalyseFragment()
    private val seasonFragment = PreOrderAnalyseFragment()
    private val rangeFragment = PreOrderAnalyseFragment()
    private val propertyFragment = PreOrderAnalyseFragment()
    private val categoryFragment = PreOrderAnalyseFragment()
    private val otherFragment = PreOrderAnalyseFragment()
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var reservePopupWindow: VelveVoPopupWindow
    /**
     * List order, not field order, decides each tab's type: category is at index 0 and brand at
     * index 4. Each index becomes the fragment's type in loadFragmentData and onActivityResult, so
     * reordering changes which analysis a tab shows.
     */
    val list: ArrayList<Fragment> = arrayListOf(categoryFragment, seasonFragment, rangeFragment, propertyFragment, brandFragment, otherFragment)
    /**
     * Titles run parallel to list and also fill the grid popup, whose clicked position is used
     * directly as a pager index.
     */
    val titleList= arrayListOf("按品类","按季节","按波段","按属性","按品牌","按等级")
    /**
     * orderStatus, reserveId and soId hold the current selection; soId and orderStatus are sent to
     * the filter page so it reopens with the previous choices.
     */
    var orderStatus = ""
    var reserveId = ""
    var soId = ""
    private var soName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_order_analyer)
        toolbarStyle(18, "预订单汇总分析", isShadow = true)
        initListeners()
        initData()
    }

    private fun initData() {
        preOrderPresenter.attachView(this)
        loadData()
    }

    private fun initListeners() {
        val filterTv = findViewById<TextView>(R.id.toolbar_right_filter)
        // Hidden until a reservation is chosen; loadFragmentData makes it visible again.
        filterTv.visibility = View.GONE
        val orderChangeCl = findViewById<ConstraintLayout>(R.id.order_more)
        orderChangeCl.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Opening the tab grid also shows the dim background and flips the arrow; the
                // dismiss listener set in initPopupWindow reverts both.
                popupWindow.showAsDropDown(v, 0, 0)
                findViewById<View>(R.id.pre_content_bg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.order_arrow).setImageResource(R.mipmap.order_close)
            }
        })

        val preOrderListot = findViewById<RelativeLayout>(R.id.pre_order_list_kind_rl)
        preOrderListot.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Tapping the selector toggles the reservation dropdown: it closes it if open,
                // otherwise opens it.
                if(reservePopupWindow.popupWindow.isShowing){
                    reservePopupWindow.popupWindow.dismiss()
                }else{
                    showReservePopupWindow()
                }
            }
        })

        filterTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("from","PreAllOrderAnalyseActivity")
                bundle.putString("storeId",soId)
                bundle.putString("storeName",soName)
                bundle.putString("status",orderStatus)
                // The filter page answers through onActivityResult, which reads back storeId,
                // storeName and status.
                jumpNewPageForResult(this@PreAllOrderAnalyseActivity,PreAllDaraFilterActivity::class.java,bundle)
            }
        })
    }

    override fun doTimeTask() {
        initViewPagers()
        initPopupWindow()
    }

    private fun initViewPagers(){
        // Each Type argument equals the fragment's index in list, for example brandFragment sits
        // at index 4 and gets "4".
        categoryFragment.arguments = getBundles().apply { putString("Type", "0") }
        seasonFragment.arguments = getBundles().apply { putString("Type", "1") }
        rangeFragment.arguments = getBundles().apply { putString("Type", "2") }
        propertyFragment.arguments = getBundles().apply { putString("Type", "3") }
        brandFragment.arguments = getBundles().apply { putString("Type", "4") }
        otherFragment.arguments = getBundles().apply { putString("Type", "5") }

        //初始化viewPager
        val mViewPager = findViewById<ViewPager>(R.id.mViewPager)
        val mTabLayout = findViewById<TabLayout>(R.id.mTabLayout)
        mViewPager.adapter = FragmentViewPagerAdapter(supportFragmentManager, list, titleList)
        // With a limit of 6, every page stays alive, so loadData calls on off-screen fragments
        // reach live pages.
        mViewPager.offscreenPageLimit = list.size
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = currentselectItem
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        setupTabIcons(this, titleList,mTabLayout, currentselectItem) //初始化tabLayout图标
    }

    private fun initPopupWindow() {
        // A grid position maps straight to a pager index because both follow titleList order; the
        // pager's current item is passed in to mark the selected cell.
        popupWindow = initGridPopupWindow(this, R.layout.popup_window_recyclerview_grid,titleList, object :PopupWindowGridClick{
            override fun click(name: String, position: Int) {
                findViewById<ViewPager>(R.id.mViewPager).currentItem = position
            }
        }, PopupWindow.OnDismissListener {
            findViewById<View>(R.id.pre_content_bg).visibility = View.GONE
            findViewById<ImageView>(R.id.order_arrow).setImageResource(R.mipmap.order_open)
        }, 0, 0, false, findViewById<ViewPager>(R.id.mViewPager).currentItem, false)
    }

    /**
     * A new Bundle on each call keeps the six fragments from sharing one arguments object.
     */
    private fun getBundles() = Bundle()

    private fun loadData(){
        preOrderPresenter.preAllOrdActivity(
            "https://service.example/api/reserve/analysis/reserve/list"
        ) { list ->
            if(list.isEmpty()){ return@preAllOrdActivity }
            // The reservation selector is revealed only once at least one reservation exists,
            // since an empty list returns early.
            if (findViewById<ConstraintLayout>(R.id.pre_screen_rl).visibility == View.GONE) {
                findViewById<ConstraintLayout>(R.id.pre_screen_rl).visibility = View.VISIBLE
            }

            // The popup is rebuilt from the freshly loaded list, so its entries match this
            // response.
            reservePopupWindow = initReservePopupWindow(
                this, object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        // Picking the reservation already selected does nothing, which avoids
                        // reloading all six fragments.
                        if(reserveId!=pair.first){
                            reserveId = pair.first
                            val reserveName = pair.second
                            this@PreAllOrderAnalyseActivity.findViewById<TextView>(R.id.pre_order_list_kind).text = reserveName
                            loadFragmentData()
                        }
                    }
                }, PopupWindow.OnDismissListener {
                    findViewById<View>(R.id.pre_content_bg).visibility = View.GONE
                    findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.pre_select_down),null)
                }, list
            )
            // With three reservations, the dropdown opens and reserveId stays unchanged until the
            // user picks one; with exactly one, it is selected and loaded without asking.
            if(list.size>1){
                showReservePopupWindow()
            }else if(list.size==1){
                reserveId = list[0].id
                val name = list[0].name
                this@PreAllOrderAnalyseActivity.findViewById<TextView>(R.id.pre_order_list_kind).text = name
                loadFragmentData()
                // The arrow points down because no dropdown is open on this path.
                findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.pre_select_down),null)
            }
        }
    }

    fun loadFragmentData(){
        findViewById<ConstraintLayout>(R.id.order_change_cl).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_right_filter).visibility = View.VISIBLE
        // The index i is reused as type, matching the Type argument set in initViewPagers.
        for ((i,v) in list.withIndex()){
            val fragment = v as PreOrderAnalyseFragment
            fragment.reserveId = reserveId
            fragment.type = i.toString()
            fragment.loadData()
        }
    }

    fun showReservePopupWindow(){
        reservePopupWindow.showAsDropDown(findViewById<ConstraintLayout>(R.id.pre_screen_rl), 0, 0)
        // The arrow points up while the dropdown is open; its dismiss listener restores the down
        // arrow and hides the background.
        findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.pre_select_up),null)
        findViewById<View>(R.id.pre_content_bg).visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result leaves the current store and status filters unchanged.
        if(data==null){return}
        // All three extras must be present, because each read uses !! and a missing one throws
        // NullPointerException.
        val storeId = data.getStringExtra("storeId")!!
        // "storeName" is kept so the filter page can show it when opened again.
        soName = data.getStringExtra("storeName")!!
        val status = data.getStringExtra("status")!!
        soId = storeId
        orderStatus = status
        // Only the store and status change here; each fragment keeps its reserveId from the last
        // reservation choice.
        for ((i,v) in list.withIndex()){
            val fragment = v as PreOrderAnalyseFragment
            fragment.soId = storeId
            fragment.orderStatus = status
            fragment.type = i.toString()
            fragment.loadData()
        }
    }

}
