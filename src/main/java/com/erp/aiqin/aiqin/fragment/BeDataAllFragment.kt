/*
 * Builds a data dashboard of three tile grids (headquarters sales, distribution center,
 * distribution institutions), where each tile is shown only if the user's menu contains its id.
 * onActivityCreated attaches the presenters, builds all thirteen tile views once, wires
 * pull-to-refresh, stores the saved store id and requests the user menu. Each menu response,
 * whether from the first load, a refresh or the first anyLoad, empties the grids and menuMap. It
 * then collects the children and grandchildren of top-level menus 2 and 3 by id, adds the tile for
 * each id from 11 to 23 found, and hides any section whose id range is empty. initGridView must
 * run before any menu callback, because the callback reads the lateinit tile fields.
 */
package com.erp.aiqin.aiqin.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.common.DeptBean
import com.velvevo.business.common.DeptListPresenter
import com.velvevo.business.common.DeptListView
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.data.DataMainSaleAnalyseActivity
import com.erp.aiqin.aiqin.activity.data.DataMainSaleInfoListActivity
import com.erp.aiqin.aiqin.activity.data.DataMainSaleTopActivity
import com.erp.aiqin.aiqin.activity.data.DataSaleInfoListActivity
import com.erp.aiqin.aiqin.activity.data.DataSaleReportActivity
import com.erp.aiqin.aiqin.activity.data.DataTargetListActivity
import kotlinx.android.synthetic.main.fragment_be_all_data.*

class BeDataAllFragment : VelveVoFragment(), DeptListView {

    private var popupWindow: VelveVoPopupWindow? = null
    private val beAllPresenter = BeAllPresenter()
    // Holds store ids. initData appends the value read from shared preferences, so each call of
    // initData adds one more entry rather than replacing it.
    private var soIds = ArrayList<String>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_be_all_data, container, false)
    }

    override fun change() {
        activity.changeTransparent()
    }

    // Loads the menu only on the first call. The flag is cleared at once and nothing shown sets it
    // back, so later calls do nothing. This load comes in addition to the one made by
    // onActivityCreated.
    override fun anyLoad() {
        if (isAnyLoad) {
            loadUserMenu()
            isAnyLoad = false
        }
    }

    // The order matters. Presenters are attached before any request so their callbacks can reach
    // this fragment. Tiles are built before loadUserMenu, whose callback adds the lateinit tile
    // views to the grids.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDataPresenter.attachView(this)
        deptListPresenter.attachView(this)
        beAllPresenter.attachView(this)
        initGridView()
        initListeners()
        initData()
        loadUserMenu()
    }

    private fun initData() {
        soIds.add(getSharedPreString("sp_store_id", ""))
    }

    private fun initListeners() {

        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // A pull-to-refresh repeats the full menu load. The spinner is only stopped inside the
        // load's callback.
        swipe_refresh.setOnRefreshListener { loadUserMenu() }
    }

    // Read and cleared by anyLoad, so anyLoad's menu load happens at most once for each fragment
    // instance.
    private var isAnyLoad = true
    @SuppressLint("InflateParams")
    private fun initGridView() {
        // Empties the three grids and removes their spacing before the tiles are created. The
        // tiles are only created here and are placed into grids later, by the menu callback.
        gridview_main.clear()
        gridview_bussiness.clear()
        gridview_store.clear()
        gridview_main.setDefalutSpace(0f)
        gridview_bussiness.setDefalutSpace(0f)
        gridview_store.setDefalutSpace(0f)
        // Every tile inflates the same item layout with a null parent, which is why InflateParams
        // is suppressed; the view is attached later through addCommonView. The icon and the label
        // are set through layout_mine_iv and layout_mine_tv.
        gl_main_sale_analyse = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_main_sale_analyse.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_main_sale_analyse)
        (gl_main_sale_analyse.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "总部销售\n分析"
        gl_main_sale_analyse.setOnClickListener { jumpNewPage(activity, DataMainSaleAnalyseActivity::class.java) }

        gl_main_sale_info = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_main_sale_info.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_main_sale_info)
        (gl_main_sale_info.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "总部销售\n详情"
        gl_main_sale_info.setOnClickListener { jumpNewPage(activity, DataMainSaleInfoListActivity::class.java) }

        gl_main_sale_top = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_main_sale_top.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_main_sale_top)
        (gl_main_sale_top.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "总部热销商品\nTOP300"
        gl_main_sale_top.setOnClickListener { jumpNewPage(activity, DataMainSaleTopActivity::class.java) }

        gl_bussiness_sale_analyse = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_bussiness_sale_analyse.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_bussiness_sale_analyse)
        (gl_bussiness_sale_analyse.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "配送中心\n分析"
        // The two distribution-center tiles open the same activities as the headquarters analyse
        // and info tiles. They differ only by putting isBussiness = true in the bundle they pass.
        gl_bussiness_sale_analyse.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isBussiness", true)
            jumpNewPage(activity, DataMainSaleAnalyseActivity::class.java, bundle)
        }

        gl_bussiness_sale_info = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_bussiness_sale_info.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_bussiness_sale_info)
        (gl_bussiness_sale_info.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "配送中心\n详情"
        gl_bussiness_sale_info.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isBussiness", true)
            jumpNewPage(activity, DataMainSaleInfoListActivity::class.java, bundle)
        }

        gl_store_report = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_report.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_report)
        (gl_store_report.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n销售速报"
        gl_store_report.setOnClickListener { jumpNewPage(activity, DataSaleReportActivity::class.java) }

        gl_store_info = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_info.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_report)
        (gl_store_info.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n销售详情"
        gl_store_info.setOnClickListener { jumpNewPage(activity, DataSaleInfoListActivity::class.java) }

        gl_target_check = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_target_check.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_all_target_check)
        (gl_target_check.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n指标查询"
        gl_target_check.setOnClickListener { jumpNewPage(activity, DataTargetListActivity::class.java) }

        gl_store_state_operation = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_state_operation.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_state_operation)
        (gl_store_state_operation.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n经营总况"
        // The tiles for menu ids 19 to 23 do not navigate; a click only shows a toast.
        gl_store_state_operation.setOnClickListener { showToast("开发中...") }

        gl_store_kind_sale = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_kind_sale.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_kind_sale)
        (gl_store_kind_sale.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n类别销售"
        gl_store_kind_sale.setOnClickListener { showToast("开发中...") }

        gl_store_member_add = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_member_add.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_member_add)
        (gl_store_member_add.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n新增会员"
        gl_store_member_add.setOnClickListener { showToast("开发中...") }

        gl_store_visitor_analyse = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_visitor_analyse.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_visitor_analyse)
        (gl_store_visitor_analyse.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n客单分析"
        gl_store_visitor_analyse.setOnClickListener { showToast("开发中...") }

        gl_store_settle_analyse = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        (gl_store_settle_analyse.findViewById<View>(R.id.layout_mine_iv) as ImageView).setImageResource(R.mipmap.data_fragment_store_settle_analyse)
        (gl_store_settle_analyse.findViewById<View>(R.id.layout_mine_tv) as TextView).text = "分销机构\n结算分析"
        gl_store_settle_analyse.setOnClickListener { showToast("开发中...") }
    }

    // Tile views are created once in initGridView and reused on every menu reload. Reading one
    // before initGridView runs throws UninitializedPropertyAccessException.
    private lateinit var gl_main_sale_analyse: View
    private lateinit var gl_main_sale_info: View
    private lateinit var gl_main_sale_top: View
    private lateinit var gl_bussiness_sale_analyse: View
    private lateinit var gl_bussiness_sale_info: View
    private lateinit var gl_store_report: View
    private lateinit var gl_store_info: View
    private lateinit var gl_target_check: View
    private lateinit var gl_store_state_operation: View
    private lateinit var gl_store_kind_sale: View
    private lateinit var gl_store_member_add: View
    private lateinit var gl_store_visitor_analyse: View
    private lateinit var gl_store_settle_analyse: View
    private fun loadUserMenu() {
        // The callback receives the top-level menu list. For example, take [{id 2, children [{id
        // 10, children [{id 11}, {id 13}]}]}, {id 3, children [{id 16}]}]. This gives menuMap the
        // keys 10, 11, 13 and 16. The headquarters grid then holds tiles 11 and 13, the
        // distribution-center section is hidden, and the store grid holds tile 16.
        beAllPresenter.loadUserMenu("https://api.example/api/besapp/user/menu", {
            // The spinner is only turned off when a pull-to-refresh started it. On the first load
            // there is nothing to stop.
            if (swipe_refresh.isRefreshing) swipe_refresh.isRefreshing = false
            var mainIndex = 0
            var bussinessIndex = 0
            var storeIndex = 0
            // The grids and menuMap are emptied before the rebuild. A menu id dropped from the
            // response therefore loses its tile, and a reload does not list a tile twice.
            gridview_main.removeAllViews()
            gridview_bussiness.removeAllViews()
            gridview_store.removeAllViews()
            menuMap.clear()
            it.forEach {
                // Only ids 2 and 3 are collected, and in the same way. The top-level entry itself
                // is never stored. Its children and their children are stored by id, and any
                // deeper level is ignored. If an id repeats, the later entry replaces the earlier
                // one. Ids other than 1, 2 and 3 fall through with no effect.
                if (it.id == 1) {
                    // menu 1 and its children are not collected
                } else if (it.id == 2) {
                    // The null check is needed before children is read. The size check only skips
                    // an empty loop.
                    if (it.children != null && it.children.size > 0) {
                        it.children.forEach {
                            menuMap.put(it.id, it)
                            if (it.children != null && it.children.size > 0) {
                                it.children.forEach {
                                    menuMap.put(it.id, it)
                                }
                            }
                        }
                    }
                } else if (it.id == 3) {
                    if (it.children != null && it.children.size > 0) {
                        it.children.forEach {
                            menuMap.put(it.id, it)
                            if (it.children != null && it.children.size > 0) {
                                it.children.forEach {
                                    menuMap.put(it.id, it)
                                }
                            }
                        }
                    }
                }
            }
            // Debug output: the size of the list, the size of the map, entry 11 and every
            // collected key.
            Log.d("loadUserMenu", "======menuList:${it.size}")
            Log.d("loadUserMenu", "======menuMap:${menuMap.size}")
            Log.d("loadUserMenu", "======menuMap[11]:${menuMap[11]}")
            menuMap.keys.forEach {
                Log.d("loadUserMenu", "======menuMap[key]:${it}")
            }
            //总部销售分析（11）
            if (menuMap[11] != null) {
                gridview_main.addCommonView(gl_main_sale_analyse)
            }
            //总部销售详情（12）
            if (menuMap[12] != null) {
                gridview_main.addCommonView(gl_main_sale_info)
            }
            //总部热销商品（13）
            if (menuMap[13] != null) {
                gridview_main.addCommonView(gl_main_sale_top)
            }
            //配送中心分析（14）
            if (menuMap[14] != null) {
                gridview_bussiness.addCommonView(gl_bussiness_sale_analyse)
            }
            //配送中心详情（15）
            if (menuMap[15] != null) {
                gridview_bussiness.addCommonView(gl_bussiness_sale_info)
            }
            //分销机构销售速报（16）
            if (menuMap[16] != null) {
                gridview_store.addCommonView(gl_store_report)
            }
            //分销机构销售详情（17）
            if (menuMap[17] != null) {
                gridview_store.addCommonView(gl_store_info)
            }
            //分销机构指标查询（18）
            if (menuMap[18] != null) {
                gridview_store.addCommonView(gl_target_check)
            }
            //分销机构经营总况（19）
            if (menuMap[19] != null) {
                gridview_store.addCommonView(gl_store_state_operation)
            }
            //分销机构类别销售（20）
            if (menuMap[20] != null) {
                gridview_store.addCommonView(gl_store_kind_sale)
            }
            //分销机构新增会员（21）
            if (menuMap[21] != null) {
                gridview_store.addCommonView(gl_store_member_add)
            }
            //分销机构客单分析（22）
            if (menuMap[22] != null) {
                gridview_store.addCommonView(gl_store_visitor_analyse)
            }
            //分销机构结算分析（23）
            if (menuMap[23] != null) {
                gridview_store.addCommonView(gl_store_settle_analyse)
            }
            //总部销售gone
            for (key in 11..13) {
                if (menuMap[key] != null) {
                    mainIndex++
                }
            }
            //配送中心gone
            for (key in 14..15) {
                if (menuMap[key] != null) {
                    bussinessIndex++
                }
            }
            //分销机构gone
            for (key in 16..23) {
                if (menuMap[key] != null) {
                    storeIndex++
                }
            }
            // A section is GONE when none of its ids was found; otherwise it is VISIBLE. The three
            // sections are set one by one on every response, so a section hidden earlier reappears
            // once an id in its range returns.
            sale_main_cl.visibility = if (mainIndex == 0) View.GONE else View.VISIBLE
            sale_bussiness_main_cl.visibility = if (bussinessIndex == 0) View.GONE else View.VISIBLE
            sale_infos_cl.visibility = if (storeIndex == 0) View.GONE else View.VISIBLE
        })
    }

    private val mDataPresenter = DataPresenter()
    private val deptListPresenter = DeptListPresenter()
    // Maps a menu id to its bean. It is cleared and refilled only inside the loadUserMenu
    // callback. Keys outside 11 to 23, such as a parent group's id, are stored but never looked
    // up.
    private val menuMap = ArrayMap<Int, UserMenuBean>()
    // These DeptListView callbacks only forward to the inherited implementations and add no
    // handling of their own.
    override fun deptListFailure() {
        super.deptListFailure()
    }

    override fun deptListSuccess(data: PageBean<DeptBean>) {
        super.deptListSuccess(data)
    }

    override fun loadFail() {
        super.loadFail()
    }

    override fun loadSuccess(data: PageBean<DeptBean>) {
        super.loadSuccess(data)
    }

    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_all_store" -> {
            }
        }
    }

    override fun searchSuccess(data: PageBean<DeptBean>) {
        super.searchSuccess(data)
    }
}
