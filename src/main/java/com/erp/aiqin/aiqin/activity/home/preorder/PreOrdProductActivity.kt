/*
 * Shows the products of one chosen pre-order reservation in a paged two-column grid, with search,
 * scan, filtering and quantity changes. doTimeTask attaches both presenters, wires the views and
 * fetches reservations. The reply either opens a picker popup or, when there is exactly one
 * reservation, selects it directly; each selection refreshes bizType through checkPreStatus and
 * reloads products. loadProductList sends reserveId and the filter fields for page pageIndex + 1,
 * and productListSuccess replaces or extends list and rebuilds map. isClickOther marks a changed
 * condition: it restarts paging at page 1 and is cleared by each successful load.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoNetworkFail
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrdCartBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.onlycode.OCScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initPreOrderCartButton
import com.erp.aiqin.aiqin.util.initReservePopupWindow

/**
 * Same value as the literal key passed in the bundle to the scan screen.
 */
const val IS_BACK = "is_back"

class PreOrdProductActivity : BaseActivity(), PreOrderView, ProductView {
    /**
     * Assigned in preOrdActivitySuccess on each non-empty reservation response.
     */
    private lateinit var reservePopupWindow: VelveVoPopupWindow
    val preOrderPresenter: PreOrderPresenter = PreOrderPresenter()
    private val productPresenter: ProductPresenter = ProductPresenter()
    /**
     * Stays empty until a reservation is chosen, and loadProductList refuses to request products
     * while it is empty.
     */
    var reserveId: String = ""//预定ID
    private var reserveName: String = ""
    /**
     * A free-text condition shared by the search box, the scan result and the filter screen. It is
     * also passed to changeTextColor with each product name.
     */
    private var productCondition: String = ""//商品条件筛选
    private var productCategoryName: String = ""
    private var productCategoryCode: String = ""//商品分类编码
    private var productPropertyName: String = ""
    private var productPropertyId: String = ""//商品属性ID
    private var productBrandName: String = ""
    private var productBrandId: String = ""//商品品牌ID
    /**
     * The fields from clothname down are exchanged with the filter screen only when bizType is not
     * "0".
     */
    private var clothname: String = ""//款式
    private var clothnameId: String = ""//款式id
    private var season: String = ""//季节
    private var seasonId: String = ""//季节id
    private var band: String = ""//波段
    private var bandId: String = ""//波段id
    private var sex: String = ""//性别

    private val list = mutableListOf<ProductBean>()
    /**
     * Maps reserveProductId to its index in list. It is rebuilt after every page so that
     * single-product updates can find their row.
     */
    private val map: SimpleArrayMap<String, Int> = SimpleArrayMap<String, Int>()
    /**
     * The last page the server returned. Requests ask for pageIndex + 1, so the value 0 makes the
     * next load fetch page 1.
     */
    private var pageIndex = 0
    /**
     * Set when the reservation, search, filter or refresh changes what should be shown.
     * loadProductList then restarts at page 1, and productListSuccess clears the flag.
     */
    private var isClickOther = false
    /**
     * Set by checkPreStatus. The value "0" selects the first filter key set and filter test; any
     * other value selects the second.
     */
    private var bizType: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_per_ord_product)
        toolbarStyle(9)
        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.hint =
            "\u7f16\u53f7/\u540d\u79f0/\u7cfb\u5217\u7f16\u53f7/\u6761\u7801\u540e6\u4f4d"
    }

    /**
     * Presenters are attached before any request. The grid is ready before the reservation reply,
     * which may load products right away.
     */
    override fun doTimeTask() {
        preOrderPresenter.attachView(this)
        productPresenter.attachView(this)
        initListener()
        initRecycler()
        preOrderPresenter.preOrdActivity("https://android.shop.example/api/reserve/list/")
    }

    private fun initListener() {
        // Reload retries the reservation list, because every product load depends on the reserveId
        // it provides.
        findViewById<VelveVoNetworkFail>(R.id.network_fail).setOnReloadListener {
            preOrderPresenter.preOrdActivity("https://android.shop.example/api/reserve/list/")
        }
        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                val productCon =
                    findViewById<VelveVoEditText>(R.id.toolbar_search).editText.text.toString().trim()
                if (productCondition != productCon) {
                    productCondition = productCon
                    hideKeyboard(findViewById<VelveVoEditText>(R.id.toolbar_search).editText)
                    isClickOther = true
                    // No load happens while the empty image shows, which it does when there is no
                    // reservation. The new condition is stored anyway.
                    if (findViewById<ImageView>(R.id.empty).visibility != View.VISIBLE)
                        loadProductList()
                }
                true
            } else {
                false
            }
        }

        // Clearing the search empties the condition and reloads from page 1, unless the empty
        // image is showing.
        findViewById<VelveVoEditText>(R.id.toolbar_search).setClearListener {
            productCondition = ""
            isClickOther = true
            if (findViewById<ImageView>(R.id.empty).visibility == View.VISIBLE)
                return@setClearListener
            hideKeyboard(findViewById<VelveVoEditText>(R.id.toolbar_search).editText)
            loadProductList()
        }
        //扫一扫
        findViewById<ImageView>(R.id.toolbar_scan).setOnClickListener {
            // The camera permission is explained in a dialog first and then requested. Scanning
            // uses request code 1, and onActivityResult turns its result into the search
            // condition.
            checkPermissionDialog(
                this,
                Manifest.permission.CAMERA,
                "打开”扫一扫“功能，需要开启您的相机权限。"
            ) {
                checkPermission(this, arrayOf(Manifest.permission.CAMERA), object :
                    PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        val bundle =
                            Bundle()
                        bundle.putBoolean("is_back", true)
                        jumpNewPageForResult(
                            this@PreOrdProductActivity,
                            OCScanActivity::class.java,
                            bundle,
                            1
                        )
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予相机权限")
                    }

                })
            }
        }

        // Works as a toggle: a tap while the popup is showing only dismisses it.
        findViewById<RelativeLayout>(R.id.pre_order_list_kind_rl).setOnClickListener {
            if (reservePopupWindow.popupWindow.isShowing) {
                reservePopupWindow.popupWindow.dismiss()
                return@setOnClickListener
            }
            showReservePopupWindow()
        }

        //筛选
        findViewById<ConstraintLayout>(R.id.pre_order_screen_stock_filter_rl).setOnClickListener {
            val bundle =
                Bundle()
            // The key set depends on bizType. "0" sends plain keys plus the property filter; other
            // values send keys ending in 1 plus style, season and band. onActivityResult reads the
            // same sets back under request code 2.
            if (bizType == "0") {
                bundle.putString("from", "PreOrdProductActivity")
                bundle.putString("productCondition", productCondition)
                bundle.putString("productCategoryName", productCategoryName)
                bundle.putString("productCategoryCode", productCategoryCode)
                bundle.putString("productBrandName", productBrandName)
                bundle.putString("productBrandId", productBrandId)
                bundle.putString("productPropertyName", productPropertyName)
                bundle.putString("productPropertyId", productPropertyId)
            } else {
                bundle.putString("from", "PreOrdAddProductActivity")
                bundle.putString("productCategoryName1", productCategoryName)
                bundle.putString("productCategoryCode1", productCategoryCode)
                bundle.putString("productBrandName1", productBrandName)
                bundle.putString("productBrandId1", productBrandId)
                bundle.putString("clothname", clothname)
                bundle.putString("clothnameId", clothnameId)
                bundle.putString("season", season)
                bundle.putString("seasonId", seasonId)
                bundle.putString("band", band)
                bundle.putString("bandId", bandId)
            }
            jumpNewPageForResult(
                this@PreOrdProductActivity,
                ProFilterActivity::class.java,
                bundle,
                2
            )
        }

        //到购物车
        findViewById<ImageView>(R.id.toolbar_cart).setOnClickListener {
            // Opens the cart with the current reserveId.
            val bundle = Bundle()
            bundle.putString("reserveId", reserveId)
            jumpNewPage(this, PreOrdCartActivity::class.java, bundle)
        }

    }

    private fun initRecycler() {

        // The adapter is bound directly to list, so every change to list must be followed by one
        // of the recycler's notify or update calls.
        val adapter = object : CommonAdapter<ProductBean>(
            this,
            R.layout.recycler_item_pre_order_product,
            PUBLIC_IMAGE_LOADER,
            list
        ) {
            override fun convert(holder: ViewHolder?, data: ProductBean?, position: Int) {

                holder!!.initImageData(
                    R.id.adapter_collection_gridview_iv,
                    data!!.imgUrl
                )
                changeTextColor(
                    holder.getView(R.id.adapter_collection_gridview_name_tv),
                    data.productName,
                    productCondition
                )
                holder.setText(
                    R.id.adapter_collection_gridview_min_min_num,
                    data.minOrderQty
                )
                // depositRate is shown with a percent sign; for example, 30 is shown as "30%".
                holder.setText(
                    R.id.adapter_collection_gridview_percent_tv,
                    data.depositRate.toString() + "%"
                )
                holder.setText(
                    R.id.adapter_collection_gridview_bid_price_tv,
                    formatMoney(this@PreOrdProductActivity, data.taxPrice)
                )
                // Both branches set visibility because cells are recycled. Without the GONE
                // branch, a reused cell could keep an earlier product's explain line.
                if (data.reserveExplain.isNotEmpty()) {
                    (holder.getView(R.id.pro_explain) as TextView).visibility = View.VISIBLE
                    holder.setText(R.id.pro_explain, data.reserveExplain)
                } else {
                    (holder.getView(R.id.pro_explain) as TextView).visibility = View.GONE
                }

                // The cart buttons receive the presenter, reserveId and adapter position.
                // preOrdCartSuccess indexes list with the position it receives.
                initPreOrderCartButton(
                    this@PreOrdProductActivity,
                    holder,
                    data.orderQty,
                    preOrderPresenter,
                    data.reserveProductId,
                    data,
                    reserveId,
                    position
                )
                // A tap opens the detail screen with the reservation, the product and its
                // position.
                holder.setItemOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("from", "PreOrdProductActivity")
                    bundle.putString("reserveId", reserveId)
                    bundle.putString("reserveProductId", data.reserveProductId)
                    bundle.putInt("position", position)
                    jumpNewPage(
                        this@PreOrdProductActivity,
                        PerOrdProDetailActivity::class.java,
                        bundle
                    )
                }
            }
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =
            GridLayoutManager(this, 2)

        val decoration =
            SpaceGridLayoutDecoration(0f, false, false, false, false)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(decoration)
        // Load-more passes false to page on without a dialog. pageIndex is not reset here, so the
        // next page is fetched.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter) {
            loadProductList(false)
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Refresh sets isClickOther so the load restarts at page 1.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            isClickOther = true
            loadProductList(false)
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener {
            loadProductList()
        }
    }

    /**
     * Shows the full-screen failure view, whose reload retries the reservation list.
     */
    override fun preOrdActivityFail() {
        super.preOrdActivityFail()
        if (findViewById<VelveVoNetworkFail>(R.id.network_fail).visibility == View.GONE) {
            findViewById<VelveVoNetworkFail>(R.id.network_fail).visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the popup from the fresh list on every success. With two or more reservations the
     * user must choose one. With exactly one, it is selected as if it had been chosen, using its
     * endDate as the date label. An empty list shows the empty image instead.
     */
    override fun preOrdActivitySuccess(
        pageDataBean: PageBean<PreOrdActivityBean>,
        isShowDialog: Boolean
    ) {
        super.preOrdActivitySuccess(pageDataBean, isShowDialog)
        if (findViewById<VelveVoNetworkFail>(R.id.network_fail).visibility == View.VISIBLE) {
            findViewById<VelveVoNetworkFail>(R.id.network_fail).visibility = View.GONE
        }
        //获取订货会
        if (pageDataBean.datas.isNotEmpty()) {
            if (findViewById<ConstraintLayout>(R.id.pre_screen_rl).visibility == View.GONE) {
                findViewById<ConstraintLayout>(R.id.pre_screen_rl).visibility = View.VISIBLE
            }
            reservePopupWindow = initReservePopupWindow(
                this,
                object : PopupWindowClick {
                    // Choosing the reservation that is already current does nothing. A different
                    // one becomes current, the date and filter rows appear on the first choice,
                    // and name is shown as the date label. Then bizType is refreshed and products
                    // reload from page 1.
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        if (reserveId != pair.first) {
                            isClickOther = true
                            reserveId = pair.first
                            reserveName = pair.second
                            findViewById<TextView>(R.id.pre_order_list_kind).text = reserveName
                            if (findViewById<RelativeLayout>(
                                    R.id.pre_order_list_date_rl
                                ).visibility == View.GONE
                            ) {
                                findViewById<RelativeLayout>(
                                    R.id.pre_order_list_date_rl
                                ).visibility = View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.pre_order_screen_stock_filter_rl).visibility =
                                    View.VISIBLE
                            }
                            findViewById<TextView>(R.id.pre_order_list_date).text = name
                            checkPreStatus()
                            loadProductList()
                        }
                    }
                },
                object : PopupWindow.OnDismissListener {
                    // Hides the dim overlay and turns the arrow back down, undoing what
                    // showReservePopupWindow set.
                    override fun onDismiss() {
                        findViewById<View>(R.id.content_bg).visibility = View.GONE
                        findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.pre_select_down),
                            null
                        )
                    }
                },
                pageDataBean.datas
            )
            //如果获取到的订货会大于1
            if (pageDataBean.datas.size > 1) {
                //弹窗
                showReservePopupWindow()
            } else {//获取到的订货会为1
                //默认
                isClickOther = true
                // isClickOther is set here so the first load goes through the same page-1 path as
                // a user choice.
                reserveId = pageDataBean.datas[0].id
                reserveName = pageDataBean.datas[0].name
                findViewById<TextView>(R.id.pre_order_list_kind).text = reserveName
                if (findViewById<RelativeLayout>(R.id.pre_order_list_date_rl).visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id.pre_order_list_date_rl).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.pre_order_screen_stock_filter_rl).visibility =
                        View.VISIBLE
                }
                findViewById<TextView>(R.id.pre_order_list_date).text =
                    pageDataBean.datas[0].endDate
                checkPreStatus()
                loadProductList()
                findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.pre_select_down),
                    null
                )
            }
        } else {//如果没有获取到订货会
            findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the popup under the header, turns the arrow up and dims the content; onDismiss undoes
     * the last two.
     */
    private fun showReservePopupWindow() {
        reservePopupWindow.showAsDropDown(findViewById<ConstraintLayout>(R.id.pre_screen_rl),0,0)
        findViewById<TextView>(R.id.pre_order_list_kind).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(R.drawable.pre_select_up),
            null
        )
        findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
    }

    private fun checkPreStatus() {
        // Stores the returned type in bizType and ignores the second value. isFilter and the
        // filter-screen hand-off both read bizType.
        this.preOrderPresenter.preActivityInfo("https://android.shop.example/api/reserve/query/info", reserveId, false) { type: String, _: String -> bizType = type }
    }

    //获取商品列表
    private fun loadProductList(isShowDialog: Boolean = true) {
        // Without a reservation nothing is requested, and a running pull-to-refresh spinner is
        // stopped so that it does not keep spinning.
        if (reserveId.isEmpty()) {
            val msg = getString(R.string.pre_order_reserveId_null)
            showToast(msg)
            if (findViewById<VelveVoRecyclerView>(R.id.recycler).isRefreshing)
                findViewById<VelveVoRecyclerView>(R.id.recycler).isRefreshing = false
            return
        }
        // A changed condition resets pageIndex to 0, so the request asks for page 1.
        if (isClickOther) pageIndex = 0
        if (reserveId.isEmpty()) {
            showToast("请先选择预订活动")
            return
        }
        // The filter label reflects the conditions about to be sent.
        setFilterState()
        // Every condition field is sent on every request, whatever bizType is, and empty fields
        // are passed as well.
        productPresenter.productList(
            "https://android.shop.example/api/reserve/productList/",
            pageIndex + 1,
            productCondition = productCondition,
            productCategoryCode = productCategoryCode,
            productPropertyId = productPropertyId,
            productBrandId = productBrandId,
            reserveId = reserveId,
            clothname = clothname,
            season = season,
            band = bandId,
            sex = sex,
            isShowDialog = isShowDialog
        )
    }

    /**
     * Switches the label, color and icon between the filtered and plain states according to
     * isFilter.
     */
    private fun setFilterState() {
        if (isFilter()) {
            findViewById<TextView>(R.id.tv_filtrate).text = "已筛选"
            findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.color_1eb9ff))
            findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter_selected)
        } else {
            findViewById<TextView>(R.id.tv_filtrate).text = "筛选"
            findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.tv_text_6))
            findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter)
        }
    }

    /**
     * The server's pageIndex becomes the current page. Page 1 replaces list and map; any later
     * page appends after the old size. For example, 20 loaded plus 20 new are inserted starting at
     * position 20, with a count of 20. map is then rebuilt over the whole list, so a duplicate
     * reserveProductId maps to its last index.
     */
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
        isClickOther = false
        pageIndex = pageDataBean.pageIndex
        // Watermark visibility depends on the size of this page alone.
        if (pageDataBean.datas.size > 0) findViewById<ConstraintLayout>(R.id.water_mark_cl).visibility =
            View.VISIBLE
        else findViewById<ConstraintLayout>(R.id.water_mark_cl).visibility =
            View.GONE
        when (pageIndex) {
            1 -> {
                list.clear()
                map.clear()
                list.addAll(pageDataBean.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler)
                    .notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
            }
            else -> {
                val start = list.size
                list.addAll(pageDataBean.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler)
                    .notifyItemRangeInserted(
                        pageDataBean.totalPage,
                        pageIndex,
                        start,
                        pageDataBean.datas.size
                    )
            }
        }
        for (i in list.indices)
            map.put(list[i].reserveProductId, i)
    }

    /**
     * Only success clears isClickOther, so here it is still true for a failed fresh load and false
     * for a failed paging load.
     */
    override fun productListFailure() {
        super.productListFailure()
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    /**
     * Dispatches on the type string. A cleared cart reloads from page 1 without a dialog. Bulk
     * events set orderQty on each listed product. add_cart_num drives the toolbar badge, and a
     * single-product change finds its row through map.
     */
    override fun receive(
        type: String,
        reserveProductIdList: MutableList<String>?,
        orderQty: String,
        mPosition: Int,
        bean: Any?
    ) {
        when (type) {
            "change_order_pre_cart" -> {//购物车清空预定清单
                isClickOther = true
                loadProductList(false)
            }
            "NOTIFY_PRE_ADD_CART_MORE", "NOTIFY_PRE_CLEAR_SERISE_ALL" -> {
                //改变加入购物车数量
                if (reserveProductIdList?.isNotEmpty() == true) {
                    for (product in list) {
                        for (id in reserveProductIdList) {
                            if (id == product.reserveProductId) {
                                // An empty quantity is stored as "0" so that cells show a number.
                                if (orderQty.isEmpty()) {
                                    product.orderQty = ("0")
                                } else {
                                    product.orderQty = (orderQty)
                                }
                            }
                        }
                    }
                    findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                }
            }
            "add_cart_num" -> {//改变预定清单数量
                // The badge shows only for a count above zero; for example, "3" shows it, while
                // "0" or "" hides it.
                if (orderQty.isNotEmpty() && orderQty.toInt() > 0) {
                    findViewById<TextView>(R.id.toolbar_cart_num).text = orderQty
                    findViewById<TextView>(R.id.toolbar_cart_num).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.toolbar_cart_num).visibility = View.GONE
                }
            }
            "change_pre_order_product_order_qty" -> {//修改单个商品的预订数量
                // Only the first id is used. A product that is not in the loaded list has no map
                // entry and is skipped.
                val idIndex = map[reserveProductIdList!![0]]
                if (idIndex != null) {
                    list[idIndex].orderQty = (orderQty)
                    (findViewById<VelveVoRecyclerView>(R.id.recycler)).notifyItemChanged(idIndex)
                }
            }
        }
    }

    //改变预加购数量
    override fun preOrdCartSuccess(preOrdCartBean: PreOrdCartBean, position: Int) {
        super.preOrdCartSuccess(preOrdCartBean, position)
        // position is used as the list index of the product whose quantity changed.
        list[position].orderQty = (preOrdCartBean.orderQty)
        (findViewById<VelveVoRecyclerView>(R.id.recycler)).notifyItemChanged(position)
    }

    //监听返回数据，刷新
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored.
        if (data == null) {
            return
        }
        when (requestCode) {
            // The scan result becomes the search condition and fills the search box. The reload
            // also runs if isClickOther was already pending.
            1 -> {
                val productName = data.getStringExtra("oc_value")!!
                if (productCondition != productName) {
                    isClickOther = true
                    productCondition = productName
                    findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setText(productCondition)
                }
                if (isClickOther) {//是否有更新条件
                    loadProductList()
                }
            }
            2 -> {
                if (bizType == "0") {
                    // For bizType "0", changes are detected by comparing the condition, category
                    // code, brand id and property id. Display names are copied without marking a
                    // change.
                    val productCondition1 = data.getStringExtra("productCondition")!!
                    productCategoryName = data.getStringExtra("productCategoryName")!!
                    val productCategoryCode1 = data.getStringExtra("productCategoryCode")!!
                    productBrandName = data.getStringExtra("productBrandName")!!
                    val productBrandId1 = data.getStringExtra("productBrandId")!!
                    productPropertyName = data.getStringExtra("productPropertyName")!!
                    val productPropertyId1 = data.getStringExtra("productPropertyId")!!
                    if (productCondition != productCondition1) {
                        isClickOther = true
                        productCondition = productCondition1
                        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setText(
                            productCondition
                        )
                    }
                    if (productCategoryCode != productCategoryCode1) {
                        isClickOther = true
                        productCategoryCode = productCategoryCode1
                    }
                    if (productBrandId != productBrandId1) {
                        isClickOther = true
                        productBrandId = productBrandId1
                    }
                    if (productPropertyId != productPropertyId1) {
                        isClickOther = true
                        productPropertyId = productPropertyId1
                    }
                } else {
                    // For other bizType values, display names are copied as given. Only
                    // differences in code or id mark a change and trigger the reload.
                    productCategoryName = data.getStringExtra("productCategoryName1")!!
                    val productCategoryCode1 = data.getStringExtra("productCategoryCode1")!!
                    productBrandName = data.getStringExtra("productBrandName1")!!
                    val productBrandId1 = data.getStringExtra("productBrandId1")!!
                    clothname = data.getStringExtra("clothname")!!
                    val clothnameId1 = data.getStringExtra("clothnameId")!!
                    season = data.getStringExtra("season")!!
                    val seasonId1 = data.getStringExtra("seasonId")!!
                    band = data.getStringExtra("band")!!
                    val bandId1 = data.getStringExtra("bandId")!!

                    if (productCategoryCode != productCategoryCode1) {
                        isClickOther = true
                        productCategoryCode = productCategoryCode1
                    }
                    if (productBrandId != productBrandId1) {
                        isClickOther = true
                        productBrandId = productBrandId1
                    }
                    if (clothnameId != clothnameId1) {
                        isClickOther = true
                        clothnameId = clothnameId1
                    }
                    if (seasonId != seasonId1) {
                        isClickOther = true
                        seasonId = seasonId1
                    }
                    if (bandId != bandId1) {
                        isClickOther = true
                        bandId = bandId1
                    }

                }
                if (isClickOther) {//是否有更新条件
                    loadProductList()
                }
            }
        }

    }

    /**
     * True when any condition of the active set is non-empty; for example, bizType "0" with only
     * productBrandId set gives true. The second set does not check productCondition.
     */
    private fun isFilter(): Boolean {
        return if (bizType == "0") {
            !(TextUtils.isEmpty(productCondition) && TextUtils.isEmpty(productBrandId) && TextUtils.isEmpty(
                productPropertyId
            ) && TextUtils.isEmpty(productCategoryCode))
        } else {
            !(TextUtils.isEmpty(productCategoryCode) && TextUtils.isEmpty(productBrandId) && TextUtils.isEmpty(
                clothnameId
            ) && TextUtils.isEmpty(seasonId) && TextUtils.isEmpty(bandId) && TextUtils.isEmpty(sex))
        }
    }

    /**
     * Detaches both presenters attached in doTimeTask.
     */
    override fun onDestroy() {
        super.onDestroy()
        preOrderPresenter.detachView()
        productPresenter.detachView()
    }
}
