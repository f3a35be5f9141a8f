/*
 * Shows delivery routes as scrollable tabs over a ViewPager, with one MyDeliveryFragment page per
 * route. getRouteList asks DcAllPresenter for the routes, filtered by the search box's code or
 * name, and either rebuilds every page, tab and the grid popup, or only refreshes the page on
 * screen. The search box, the search button and the "more" popup drive new queries or jump to a
 * page. Events from other screens arrive through receive and trigger a partial or full reload.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DispatchTaskBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.PopupWindowGridClick
import com.erp.aiqin.aiqin.util.initGridPopupWindow
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_dc_delivery.*

class DcDeliveryFragment:VelveVoFragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dc_delivery, container, false)
    }
    // Stays 0 in the shown code, so each rebuild of the pager selects and enlarges the first tab.
    private var currentselectItem= 0  //ViewPager选中的位置
    private var dialog: Dialog? = null
    private val beAllPresenter: BeAllPresenter = BeAllPresenter()

    // Assigned only in initPopupWindow, which runs before the popup is first shown.
    private lateinit var popupWindow: VelveVoPopupWindow
    private var fragmentList = ArrayList<Fragment>()
    val titleList= ArrayList<String>()

    private val dcAllPresenter: DcAllPresenter = DcAllPresenter()

    // Holds the routes of the last full load, in tab order.
    private val list: ArrayList<DispatchTaskBean> = ArrayList<DispatchTaskBean>()

    private var code = ""
    private var name = ""
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both presenters are attached before getRouteList runs, so the first request has a view
        // to report to.
        beAllPresenter.attachView(this)
        activity.changeTransparent()
        dcAllPresenter.attachView(this)
        initListeners()
        getRouteList()
    }

    // Returns true while the pager view does not exist yet; otherwise it returns whether the given
    // page index is the one showing.
    fun checkIsCurrentFragment(currentselectItem:Int):Boolean{
        if (mViewPager == null) return true
        if (currentselectItem != mViewPager.currentItem){
            return false
        }else{
            return true
        }
    }

    /**
     * 搜索框查询
     */
    fun searchOrderList(){
        //根据id/名字查询
        code = ""
        name = ""
        // A value made only of digits is sent as code, and anything else as name. For example
        // "1024" sets code="1024", while "Route 5" sets name. An empty box clears both filters, so
        // the full list loads.
        var content = et_search.editText.text.toString()
        if (content.isNotEmpty()){
            if (content.matches(Regex("\\d+"))){
                code = content
            }else{
                name = content
            }
        }
        getRouteList()
    }

    // isFresh=false rebuilds all pages from the result, and isFresh=true only pushes new data into
    // the page now on screen. pageSize is Int.MAX_VALUE so all routes come back in one page.
    private fun getRouteList(isShowDialog: Boolean = true,isFresh:Boolean = false) {
        dcAllPresenter.checkDeliveryTaskList(url = "https://android.shop.example/api/deliverytask/manage/app/deliverytask/list",
                status = "3",code = code,name = name,pageSize = Int.MAX_VALUE,
                isShowDialog = isShowDialog,success = {pageDataBean: PageBean<DispatchTaskBean>->
            if (pageDataBean.datas?.size == 0){
                //显示空白页
                base_empty.visibility = View.VISIBLE
                viewPager_cl.visibility = View.GONE
            }else{
                //不显示空白页
                base_empty.visibility = View.GONE
                viewPager_cl.visibility = View.VISIBLE
            }
            // 调用接口获取路线，并缓存到内存中
            if (isFresh){
                // Matches pages by index, so the result is assumed to keep the same route order as
                // when the pages were built.
                pageDataBean.datas.forEachIndexed { index, dispatchTaskBean ->
                    if (index == mViewPager.currentItem){
                        (fragmentList[mViewPager.currentItem] as MyDeliveryFragment).apply {
                            setDispatchTaskBean(dispatchTaskBean)
                            updateMyDeliveryView()}
                    }
                }
            }else{
                /**
                 * 避免数据重复
                 */
                if (fragmentList.size > 0){
                    // The old child fragments are removed with commitNow, so they are detached at
                    // once, before the lists are refilled and a new adapter is set.
                    fragmentList.forEach {
                        childFragmentManager.beginTransaction().remove(it).commitNow()
                    }
                }
                list.clear()
                titleList.clear()
                fragmentList.clear()
                list.addAll(pageDataBean.datas)
                //根据路线创建TabLayout
                list.forEachIndexed { index, dispatchTaskBean ->
                    titleList.add(dispatchTaskBean.name)
                    fragmentList.add(MyDeliveryFragment().apply {
                        var bundle = Bundle()
                        // Only the first page of a load that shows a dialog gets "1". For example,
                        // with isShowDialog=true page 0 gets "1" and page 1 gets "0".
                        bundle.putString("item",index.toString())
                        bundle.putString("isShowDialog", if (index == 0 && isShowDialog){"1"
                        }else{"0"})
                        arguments = bundle
                        setDispatchTaskBean(dispatchTaskBean)
                    })
                    initData()
                }
            }
        })
    }

    private fun initData() {
        initViewPager()
        initPopupWindow()
    }

    private fun initListeners() {
        // The popup is rebuilt on each click, so it lists the current titles and marks the current
        // page.
        order_more.setOnClickListener {
            initPopupWindow()
            popupWindow.showAsDropDown(it,0,0)
            content_bg.visibility = View.VISIBLE
            order_arrow.setImageResource(R.mipmap.order_close)
        }

        et_search.editText.setOnKeyListener { v, keyCode, event ->
            if ( (keyCode== KeyEvent.KEYCODE_ENTER)){
                // Enter sends both a down and an up event, so only ACTION_DOWN searches, which
                // keeps one key press to one query. Returning true consumes the key.
                if (event!!.action == KeyEvent.ACTION_DOWN){
                    LogUtil_d("EditTextUtil","OnKeyListener")
                    et_search.editText.hideKeyboard()
                    searchOrderList()
                    return@setOnKeyListener true
                }
            }
            false
        }

        et_search.setClearListener {view->
            et_search.editText.hideKeyboard()
            searchOrderList()
        }

        et_search_tv.setOnClickListener {
            et_search.editText.hideKeyboard()
            searchOrderList()
        }
    }

    /**
     *  初始化viewpager
     */
    fun initViewPager() {
        var fragmentAdapter = FragmentViewPagerAdapter(childFragmentManager, fragmentList, titleList)
        mViewPager.adapter = fragmentAdapter
        // The limit equals the page count, which keeps every route page alive instead of
        // recreating it on swipe.
        mViewPager.offscreenPageLimit = fragmentList.size
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.setCurrentItem(this.currentselectItem)
        //设置Tab显示的内容
        setupTabIcons()
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
    }

    private fun initPopupWindow() {
        popupWindow = initGridPopupWindow(activity, R.layout.popup_window_recyclerview_grid, titleList, object : PopupWindowGridClick {
            override fun click(name: String, position: Int) {
                // The grid lists titleList in tab order, so the clicked position is also the page
                // index.
                mViewPager.setCurrentItem(position)
            }
        }, PopupWindow.OnDismissListener {
            // Undoes the overlay and arrow change made when the popup opened.
            content_bg.visibility = View.GONE
            order_arrow.setImageResource(R.mipmap.order_open)
        }, selectPosition = mViewPager.currentItem, isSelected = true)
    }

    /**
     *  设置Tab显示的内容
     */
    private fun setupTabIcons() {
        var length = titleList.size
        for (i in 0 until length) {
            // Each tab gets its own inflated title view. The selected title is later resized to
            // 16sp, and the others keep the layout's size until they are unselected, when they
            // drop to 14sp.
            mTabLayout.getTabAt(i)!!.setCustomView(getTabView(i))
        }
        var tab1 = mTabLayout.getTabAt(currentselectItem)
        var myView = tab1!!.customView
        var two = myView!!.findViewById<TextView>(R.id.tab_title)
        two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        // setupTabIcons runs on every rebuild, so the previous listener is removed first.
        // Otherwise listeners would pile up on the same TabLayout.
        tabSelectedListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null&& tab.customView!!.findViewById<TextView>(R.id.tab_title)!=null) {
                    var myView = tab.customView
                    var two = myView!!.findViewById<TextView>(R.id.tab_title)
                    two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab!!.customView != null&& tab.customView!!.findViewById<TextView>(R.id.tab_title)!=null) {
                    var myView = tab.customView
                    var two = myView!!.findViewById<TextView>(R.id.tab_title)
                    two.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                }
            }
        }
        mTabLayout.addOnTabSelectedListener(tabSelectedListener!!)
    }

    fun getTabView(position: Int): View {
        // Inflated without a parent, and the TabLayout attaches it as the tab's custom view.
        var v = LayoutInflater.from(activity).inflate(R.layout.tab_poly_title_item, null)
        var two = v.findViewById<View>(R.id.tab_title) as TextView
        two.text = titleList[position]
        return v
    }

    override fun receive(type: String, list: MutableList<String>?, content: String, index: Int, any: Any?) {
        when(type){
            "dispatch_suborder_amount_refresh" ->{
                // A sub-order amount change refreshes only the visible page, without a dialog, and
                // keeps the tabs as they are.
                getRouteList(false,true)
            }
            "dispatch_task_confirm" ->{
                if (content.length ==0){
                }else{
                    if (content.equals("1")){
                    }else{
                    }
                }
                // Whatever content holds, a confirmed task reloads and rebuilds all pages without
                // a dialog.
                getRouteList(false,false)
            }
        }
    }

    fun dissDialog(){
    }

}
