/*
 * Builds a grid of warehouse task tiles on a dashboard and shows only the tiles the signed-in user
 * is allowed to open, based on a menu list fetched from the server. onActivityCreated attaches the
 * presenter, wires the header and pull-to-refresh, creates all sixteen tiles once in initGridView,
 * then requests the menu and the user profile. The loadUserMenu callback rebuilds menuMap from the
 * children of top-level menu 4 and adds a tile to the grid only when its child id is in the map.
 * The tiles must exist before that callback runs, because they are lateinit and are only attached
 * there.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui.AcceptStorageActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui.PutawayActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui.ElectronicChosenActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui.StockAnalyListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui.WaitingAreaActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InspectionSeedActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InventoryActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.PurchaseReceiptActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.SaleReturnReceiptList
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui.RestockingTheShelvesActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui.ShiftingParkingListActivity
import com.erp.aiqin.aiqin.activity.mine.SettingActivity
import com.erp.aiqin.aiqin.util.startSelectStoreActivity
import kotlinx.android.synthetic.main.fragment_dc_work.*
import kotlinx.android.synthetic.main.layout_item_dc_work.view.*

class DcWorkAllFragment : VelveVoFragment() {
    // Each tile is inflated and given its click handler in initGridView and is attached to the
    // grid only by the menu callback; reading one before initGridView has run throws
    // UninitializedPropertyAccessException.
    private lateinit var gl_caigoushouhuo: View
    private lateinit var gl_xiaoshoutuihuoshouhuo: View
    private lateinit var gl_kucunyiku: View
    private lateinit var gl_rukushangjia: View
    private lateinit var gl_buhuoxiajia: View
    private lateinit var gl_buhuoshangjia: View
    private lateinit var gl_diaohuoxiajia: View
    private lateinit var gl_diaohuoshangjia: View
    private lateinit var gl_jianhuo: View
    private lateinit var gl_dianzijianxuan: View
    private lateinit var gl_yizhidaijianqu: View
    private lateinit var gl_kucunchaxun: View
    private lateinit var gl_caigouyanshouruku: View
    private lateinit var gl_buhuojiluchaxun: View
    private lateinit var gl_pandianluru: View
    private lateinit var gl_yanhuochuku: View
    private var popupWindow: VelveVoPopupWindow? = null
    private var soIds = arrayListOf<String>()

    // Issues the menu and profile requests and delivers results to the lambdas passed in; it is
    // attached to this fragment in onActivityCreated before any request is made.
    private val beAllPresenter = BeAllPresenter()
    // Keyed by child menu id; cleared and refilled on every menu response, so a tile is shown
    // exactly when its id key is present in the latest response.
    private val menuMap = ArrayMap<Int, UserMenuBean>()

    // The synthetic view references used later, such as gridview and swipe_refresh, resolve
    // against the view inflated here, so they are usable only after this returns.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dc_work, container, false)
    }

    // Requests the menu only on the first call and then lowers the flag, so later calls do
    // nothing; onActivityCreated also requests the menu, so this first call produces a second
    // request.
    override fun anyLoad() {
        if (isAnyLoad) {
            loadUserMenu()
            isAnyLoad = false
        }
    }

    // True until the first anyLoad call, after which anyLoad does not reload the menu.
    private var isAnyLoad = true

    // Order matters: the presenter must be attached before requests, and the tiles must be built
    // before loadUserMenu's callback attaches them to the grid.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        beAllPresenter.attachView(this)
        activity.changeTransparent()
        initListeners()
        initGridView()
        loadUserMenu()
        // Passes false so the startup profile load shows no loading dialog; other callers get the
        // default true.
        loadUserMsg(false)
    }

    // On success the callback stops any running refresh spinner and fills the header with the
    // employee name and duty name from the response.
    private fun loadUserMsg(isShowDialog: Boolean = true) {
        beAllPresenter.loadUserMsg("https://android.wms.example/api/wmsapp/user/center", isShowDialog) {
            // setRefreshing(false) is called only while a refresh is in progress, so a load that
            // was not started by a swipe leaves the indicator alone.
            swipe_refresh.apply {
                if (isRefreshing)
                    setRefreshing(false)
            }
            user_name.text = it.empName
            user_rank.text = it.dutyName
        }
    }

    // Clears the grid and sets zero spacing, then inflates every tile from the same item layout
    // with its own icon, label and click action; no tile is added to the grid here.
    private fun initGridView() {
        gridview.clear()
        gridview.setDefalutSpace(0f)

        // 初始化功能区
        gl_caigoushouhuo = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_caigoushouhuo)
            layout_mine_tv.text = "采收收货"
        }
        // The safe call on activity means a tap made while the fragment is not attached does
        // nothing instead of crashing.
        gl_caigoushouhuo.setOnClickListener {
            activity?.jumpNewPage(PurchaseReceiptActivity::class.java)
        }
        gl_xiaoshoutuihuoshouhuo = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_xiaoshoutuishouhuo)
            layout_mine_tv.text = "销售退货收货"
        }
        gl_xiaoshoutuihuoshouhuo.setOnClickListener {
            activity?.jumpNewPage(SaleReturnReceiptList::class.java)
        }
        gl_kucunyiku = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_kucunyiku)
            layout_mine_tv.text = "库存移库"
        }
        gl_kucunyiku.setOnClickListener {
            activity?.jumpNewPage(ShiftingParkingListActivity::class.java)
        }
        gl_rukushangjia = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_rukushangjia)
            layout_mine_tv.text = "入库上架"
        }
        gl_rukushangjia.setOnClickListener {
            activity?.jumpNewPage(PutawayActivity::class.java)
        }
        gl_buhuoxiajia = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_buhuoxiajia)
            layout_mine_tv.text = "补货下架"
        }
        // Three tiles open RestockingTheShelvesActivity and differ only in the "status" extra: "0"
        // here, "3" for restock put-away and an empty string for the restock record query.
        gl_buhuoxiajia.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("status", "0")
            activity?.jumpNewPage(RestockingTheShelvesActivity::class.java, bundle)
        }
        gl_buhuoshangjia = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_buhuoshangjia)
            layout_mine_tv.text = "补货上架"
        }
        gl_buhuoshangjia.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("status", "3")
            activity?.jumpNewPage(RestockingTheShelvesActivity::class.java, bundle)
        }
        gl_diaohuoxiajia = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_diaohuoxiajia)
            layout_mine_tv.text = "调货下架"
        }
        // The two transfer tiles do not navigate anywhere; a tap only shows a toast saying the
        // feature is not yet available.
        gl_diaohuoxiajia.setOnClickListener {
            showToast("此功能暂未开通！")
        }
        gl_diaohuoshangjia = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_diaohuoshangjia)
            layout_mine_tv.text = "调货上架"
        }
        gl_diaohuoshangjia.setOnClickListener {
            showToast("此功能暂未开通！")
        }
        gl_jianhuo = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_jianhuo)
            layout_mine_tv.text = "拣货"
        }
        gl_jianhuo.setOnClickListener {
            activity?.jumpNewPage(OrderPickListActivity::class.java)
        }
        gl_dianzijianxuan = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_dianzijianxuan)
            layout_mine_tv.text = "电子拣选"
        }
        gl_dianzijianxuan.setOnClickListener {
            activity?.jumpNewPage(ElectronicChosenActivity::class.java)
        }
        gl_yizhidaijianqu = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_yizhidaiyanqu)
            layout_mine_tv.text = "移至待检区"
        }
        gl_yizhidaijianqu.setOnClickListener {
            activity?.jumpNewPage(WaitingAreaActivity::class.java)
        }
        gl_kucunchaxun = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_cangweikucunchaxun)
            layout_mine_tv.text = "仓位库存查询"
        }
        gl_kucunchaxun.setOnClickListener {
            activity?.jumpNewPage(StockAnalyListActivity::class.java)
        }
        gl_caigouyanshouruku = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_caigouyanshouruku)
            layout_mine_tv.text = "采购验收入库"
        }
        gl_caigouyanshouruku.setOnClickListener {
            activity?.jumpNewPage(AcceptStorageActivity::class.java)
        }
        gl_buhuojiluchaxun = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_buhuojilu)
            layout_mine_tv.text = "补货记录查询"
        }
        gl_buhuojiluchaxun.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("status", "")
            activity?.jumpNewPage(RestockingTheShelvesActivity::class.java, bundle)
        }
        gl_pandianluru = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_pandianluru)
            layout_mine_tv.text = "盘点录入"
        }
        gl_pandianluru.setOnClickListener {
            activity?.jumpNewPage(InventoryActivity::class.java)
        }
        gl_yanhuochuku = LayoutInflater.from(activity).inflate(R.layout.layout_item_dc_work, null).apply {
            layout_mine_iv.setImageResource(R.mipmap.fragment_dc_me_yanhuochuku)
            layout_mine_tv.text = "验货出库"
        }
        gl_yanhuochuku.setOnClickListener {
            activity?.jumpNewPage(InspectionSeedActivity::class.java)
        }
    }

    // Sets up the pull-to-refresh colour and action, shows the stored store name, and makes the
    // store name and settings icon open their screens.
    private fun initListeners() {
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // A swipe reloads only the menu, not the user profile; the spinner started by the swipe is
        // stopped in the menu callback.
        swipe_refresh.setOnRefreshListener {
            // 重新加载用户菜单列表
            loadUserMenu()
        }
        // Read once from shared preferences under "sp_store_name", falling back to an empty
        // string; nothing shown here updates it later.
        fragment_dc_name.text = getSharedPreString("sp_store_name", "")
        fragment_dc_name.setOnClickListener {
            // Uses activity!!, so a tap while the fragment is detached throws instead of being
            // ignored.
            activity!!.startSelectStoreActivity()
        }
        fragment_setting.setOnClickListener {
            val bundle = Bundle()
            // Tells SettingActivity it was opened from this screen through the "isFromBeMine"
            // boolean extra.
            bundle.putBoolean("isFromBeMine", true)
            activity!!.jumpNewPage(SettingActivity::class.java, bundle)
        }
    }

    // 加载用户菜单
    private fun loadUserMenu() {
        // The callback receives the top-level menu list, rebuilds menuMap, re-adds the permitted
        // tiles in a fixed order and then sets the grid's visibility.
        beAllPresenter.loadUserMenu("https://android.wms.example/api/wmsapp/user/menu", {
            swipe_refresh.apply {
                if (isRefreshing)
                    setRefreshing(false)
            }
            // Emptying both the grid and the map first lets repeated loads, such as each
            // pull-to-refresh, start from scratch instead of stacking tiles or keeping ids the
            // user no longer has.
            gridview.removeAllViews()
            menuMap.clear()
            // 根据菜单id显示相应的功能
            for (index in it) {
                // Only the children of the top-level entry with id 4 count; other top-level
                // entries are ignored, a null or empty child list adds nothing, and a repeated
                // child id overwrites the earlier entry.
                if (index.id == 4)
                    if (index.children != null && index.children.size > 0)
                        index.children.forEach { item ->
                            menuMap[item.id] = item
                        }
            }
            // Logs the number of top-level menu entries, not the number of permitted tiles.
            Log.d("loadUserMenu", "======menuList:${it.size}")
            // 采购收货
            if (menuMap[5] != null)
                // Each tile is given the screen width minus 20dp in pixels; for example, on a
                // 1080px-wide screen at density 3 this is 1080 - 60 = 1020.
                gridview.addCommonView(gl_caigoushouhuo, retScreenWidthPx() - dip2px(20f))
            // 销售退货收货
            if (menuMap[6] != null)
                gridview.addCommonView(gl_xiaoshoutuihuoshouhuo, retScreenWidthPx() - dip2px(20f))
            // 库存移库
            if (menuMap[7] != null)
                gridview.addCommonView(gl_kucunyiku, retScreenWidthPx() - dip2px(20f))
            // 入库上架
            if (menuMap[8] != null)
                gridview.addCommonView(gl_rukushangjia, retScreenWidthPx() - dip2px(20f))
            // 补货下架
            if (menuMap[9] != null)
                gridview.addCommonView(gl_buhuoxiajia, retScreenWidthPx() - dip2px(20f))
            // 补货上架
            if (menuMap[10] != null)
                gridview.addCommonView(gl_buhuoshangjia, retScreenWidthPx() - dip2px(20f))
            // 调货下架
            if (menuMap[11] != null)
                gridview.addCommonView(gl_diaohuoxiajia, retScreenWidthPx() - dip2px(20f))
            // 调货上架
            if (menuMap[12] != null)
                gridview.addCommonView(gl_diaohuoshangjia, retScreenWidthPx() - dip2px(20f))
            // 拣货
            if (menuMap[20] != null)
                // Tile order comes from the order of these checks, not from the ids or the
                // server's order: picking, id 20, is placed after the transfer tiles, ids 11 and
                // 12, and before electronic picking, id 13.
                gridview.addCommonView(gl_jianhuo, retScreenWidthPx() - dip2px(20f))
            // 电子拣选
            if (menuMap[13] != null)
                gridview.addCommonView(gl_dianzijianxuan, retScreenWidthPx() - dip2px(20f))
            // 移至待检区
            if (menuMap[14] != null)
                gridview.addCommonView(gl_yizhidaijianqu, retScreenWidthPx() - dip2px(20f))
            // 仓位库存查询
            if (menuMap[15] != null)
                gridview.addCommonView(gl_kucunchaxun, retScreenWidthPx() - dip2px(20f))
            // 采购验收入库
            if (menuMap[16] != null)
                gridview.addCommonView(gl_caigouyanshouruku, retScreenWidthPx() - dip2px(20f))
            // 补货记录查询
            if (menuMap[17] != null)
                gridview.addCommonView(gl_buhuojiluchaxun, retScreenWidthPx() - dip2px(20f))
            // 盘点录入
            if (menuMap[18] != null)
                gridview.addCommonView(gl_pandianluru, retScreenWidthPx() - dip2px(20f))
            // 验货出库
            if (menuMap[19] != null)
                gridview.addCommonView(gl_yanhuochuku, retScreenWidthPx() - dip2px(20f))
            // Logs how many child menu ids were collected; this is the value the visibility check
            // below relies on.
            Log.d("loadUserMenu", "======menuList1:${menuMap.size}")
            // 根据用户是否有菜单列表权限判断是否显示功能区
            if (menuMap.size == 0)
                // The grid is hidden when menu 4 has no children, and shown again otherwise.
                gridview.visibility = View.GONE
            else
                gridview.visibility = View.VISIBLE
        })
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_all_store" -> {
            }
        }
    }
}
