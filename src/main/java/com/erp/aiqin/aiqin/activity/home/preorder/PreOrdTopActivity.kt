/*
 * Ranks the products of one pre-order activity by store-wide and own-store order figures, with
 * search, scan, sort, filter and cart entry points. doTimeTask attaches the presenter, wires the
 * listeners and the list, then fetches the activity list. preOrdActivitySuccess builds the
 * activity popup and chooses an activity, which starts loadProductList. Every later change of
 * activity, search text, sort, filter or cart contents sets isClickOther and calls
 * loadProductList, which then asks for page 1. The response callback clears the flag, stores the
 * page number, and either replaces or extends list. No product request is sent while reserveId is
 * empty.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.onlycode.OCScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createPreSeriesDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initPreOrderCartButton
import com.erp.aiqin.aiqin.util.initReservePopupWindow
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import kotlinx.android.synthetic.main.activity_pre_ord_top.*
import java.math.BigDecimal
import java.text.DecimalFormat

const val ACTIVITY_FROM_PRE_ORD_TOP_ACTIVITY = "PreOrdTopActivity"//从PreOrdTopActivity发出的请求

/**
 * description：预购活动排行榜
 */
class PreOrdTopActivity : BaseActivity(), PreOrderView {

    /**
     * Attached in doTimeTask and detached in onDestroy; it is also handed to each row's cart
     * button.
     */
    val preOrderPresenter = PreOrderPresenter()

    // 排序
    private lateinit var popupWindow: VelveVoPopupWindow
    // 购物车 筛选 系列集合
    private val seriseMap = ArrayMap<String, LinkedHashMap<String, ProPreSeriseView>>()
    private var isEditable = false
    //活动Id
    var reserveId = ""
    //活动名称
    private var reserveName = ""
    //预定金抵扣方式名称
    private var depositDeductTypeName = ""

    private val format = DecimalFormat("0.00")

    private var amount = BigDecimal("0")
    private var depositAmount = BigDecimal("0")

    //活动分页
    private var pageIndex = 0
    //排列的对象
    private val list = ArrayList<ProductBean>()
    //滑动取id
    private val map = SimpleArrayMap<String, Int>()
    //活动筛选
    private lateinit var reservePopupWindow: VelveVoPopupWindow

    //是否是切换活动
    private var isClickOther = false

    //筛选的数据
    private var productCondition = ""
    /**
     * These filter values are filled from ProFilterActivity's result (request code 2). Product
     * requests send only the category code, brand id, cloth name, season, bandId and sex from this
     * group.
     */
    private var productCategoryName = ""
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    private var clothname = ""
    private var clothnameId = ""
    private var season = ""
    private var seasonId = ""
    private var band = ""
    private var bandId = ""
    private var sex = ""

    //排序的数据
    private var orderCondition = "1"
    /**
     * Set together with orderCondition from the pair of the chosen sort item.
     */
    private var orderConditionType = "desc"

    /**
     * Shows the retry view, whose listener in initListener fetches the activity list again.
     */
    override fun preOrdActivityFail() {
        super.preOrdActivityFail()
        if (network_fail.visibility == View.GONE) {
            network_fail.visibility = View.VISIBLE
        }
    }

    //活动
    override fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, isShowDialog: Boolean) {
        super.preOrdActivitySuccess(pageDataBean, isShowDialog)
        if (network_fail.visibility == View.VISIBLE) {
            network_fail.visibility = View.GONE
        }

        // An empty activity list shows the empty view instead. While that view is visible, search
        // and clear do not load products.
        if (pageDataBean.datas.isNotEmpty()) {
            if (pre_screen_rl.visibility == View.GONE) {
                pre_screen_rl.visibility = View.VISIBLE
            }

            // The popup is rebuilt from each activity list. Picking an activity other than the
            // current one switches to it and reloads page 1; picking the current one does nothing.
            reservePopupWindow = initReservePopupWindow(
                this,
                object : PopupWindowClick {
                    override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                        if (reserveId != pair.first) {//判断是否是同一个活动 不同活动切换
                            isClickOther = true
                            reserveId = pair.first
                            reserveName = pair.second
                            pre_order_list_kind.text = reserveName
                            if (pre_order_list_date_rl.visibility == View.GONE) {
                                pre_order_list_date_rl.visibility = View.VISIBLE
                            }
                            constraintLayout2.visibility = View.VISIBLE
                            pre_order_list_date.text = name
                            if (any is PreOrdActivityBean) {
                                depositDeductTypeName = any.depositDeductTypeName
                            }
                            loadProductList()
                        }
                    }
                },
                object : PopupWindow.OnDismissListener {
                    // Closing the popup removes the dim background and turns the arrow back down.
                    override fun onDismiss() {
                        content_bg.visibility = View.GONE
                        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, resources.getDrawable(R.drawable.pre_select_down), null
                        )
                    }
                },
                pageDataBean.datas
            )


            // Chooses the activity. With none selected and several offered, the user must pick one
            // from the popup. A single offered activity is always taken, even over a preset
            // reserveId. Otherwise the preset id is matched against the list. Example: intent id A
            // with activities A, B and C loads A's products; if A is absent, no product request is
            // made and no popup opens.
            when {
                reserveId.isEmpty() && pageDataBean.datas.size != 1 -> showReservePopupWindow()
                pageDataBean.datas.size == 1 -> {//只返回一个活动
                    // Setting the flag makes the first product request ask for page 1.
                    isClickOther = true
                    reserveId = pageDataBean.datas[0].id
                    reserveName = pageDataBean.datas[0].name
                    pre_order_list_date_rl.visibility = View.VISIBLE
                    pre_order_list_date.text = pageDataBean.datas[0].endDate
                    pre_order_list_kind.text = reserveName
                    constraintLayout2.visibility = View.VISIBLE
                    pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        resources.getDrawable(R.drawable.pre_select_down), null
                    )
                    loadProductList()
                }
                else -> {//匹配已选的活动
                    for (bean in pageDataBean.datas) {
                        if (reserveId == bean.id) {
                            reserveName = bean.name
                            pre_order_list_kind.text = reserveName
                            pre_order_list_date_rl.visibility = View.VISIBLE
                            pre_order_list_date.text = bean.endDate
                            constraintLayout2.visibility = View.VISIBLE
                            depositDeductTypeName = bean.depositDeductTypeName
                            loadProductList()
                        }
                    }

                }
            }


        } else {
            empty.visibility = View.VISIBLE
        }

    }

    /**
     * Tells the list whether a page-1 reload was pending, and hides the cart area and the toolbar
     * text.
     */
    override fun preOrdCartListFail() {
        super.preOrdCartListFail()
        recycler.failure(isClickOther)
        stock_detail_cart_rl.visibility = View.GONE
        toolbar_text.visibility = View.GONE
    }

    /**
     * Each of the three handled event types reloads page 1 without the dialog, so the shown
     * quantities follow the cart. Any other type is ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            // 全部删除  点击确定 清除系列商品
            "NOTIFY_PRE_CLEAR_SERISE_ALL",
            // 现货区 加入购物车 系列商品
            "NOTIFY_PRE_ADD_CART_MORE" -> {
                //加入购物车后数量变化
                isClickOther = true
                loadProductList(false)
            }

            // 购物车数量改变
            "change_pre_order_product_order_qty" -> {
                isClickOther = true
                loadProductList(false)
            }
        }
    }

    //-------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_top)
        toolbarStyle(9)


        toolbar_search.editText.hint = "编号/名称/系列编号/条码后6位"

        toolbar_text.visibility = View.GONE
        // A reserveId passed in the intent preselects the activity that preOrdActivitySuccess then
        // matches.
        if (intent.getStringExtra("reserveId") != null) {
            reserveId = intent.getStringExtra("reserveId")!!
        }

        tv_sort_name.text = "全场数量排名从高到低"

        // Choosing a sort item whose name differs from the current label stores its pair as
        // orderCondition and orderConditionType, then reloads page 1 with the dialog. Choosing the
        // item already shown does nothing.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 10,

            //点击排序的子项时会回调该方法
            object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                    //刷新列表
                    if (tv_sort_name.text != name) {
                        tv_sort_name.text = name

                        isClickOther = true
                        orderCondition = pair.first
                        orderConditionType = pair.second
                        loadProductList(true)
                    }


                }
            },
            //PopupWindow的OnDismiss监听器
            object : PopupWindow.OnDismissListener {
                // Dismissing only hides the dim background that the sort buttons showed.
                override fun onDismiss() {
                    content_bg.visibility = View.GONE
                }
            })
    }

    override fun doTimeTask() {
        // The presenter is attached and the list is built before the activity request, whose
        // success handler goes on to fill the list.
        preOrderPresenter.attachView(this)
        initListener()
        initRecycler()
        preOrderPresenter.preOrdActivity("https://android.erp.example/api/reserve/list/")
        // mDialog is assigned only here, after the first request has been sent.
        mDialog = createNetworkDialog(this)
    }

    private fun initListener() {

        //网络连接异常 重新加载
        network_fail.setOnReloadListener {
            preOrderPresenter.preOrdActivity("https://android.erp.example/api/reserve/list/")
        }

        //输入框搜索
        toolbar_search.editText.setOnKeyListener { _, i, keyEvent ->

            if (i == KeyEvent.KEYCODE_ENTER) {
                // Only a key-down Enter is consumed and acted on. A key-up Enter and every other
                // key return false and pass through.
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")

                    val condition = toolbar_search.editText.text.toString().trim()
                    // The trimmed text must differ from the last search, so pressing Enter twice
                    // on "123" loads once. While the empty view shows, the text is only stored.
                    if (productCondition != condition) {
                        productCondition = condition
                        hideKeyboard(toolbar_search.editText)
                        isClickOther = true
                        if (empty.visibility != View.VISIBLE) {
                            loadProductList()
                        }
                    }
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        //工具条中的清空按钮
        toolbar_search.setClearListener(View.OnClickListener {
            // The condition is cleared even when no load follows; otherwise page 1 reloads without
            // the dialog.
            productCondition = ""
            if (empty.visibility == View.VISIBLE) {
                return@OnClickListener
            }
            hideKeyboard(toolbar_search.editText)
            isClickOther = true
            loadProductList(false)
        })

        //活动筛选
        pre_order_list_kind_rl.setOnClickListener {
            // reservePopupWindow exists only after preOrdActivitySuccess has received at least one
            // activity.
            if (reservePopupWindow.popupWindow.isShowing) {
                reservePopupWindow.popupWindow.dismiss()
            } else {
                showReservePopupWindow()
            }
        }

        toolbar_scan.setOnClickListener {
            // Inside checkPermissionDialog's block, checkPermission asks for the camera. On grant
            // the scanner opens with request code 1, which onActivityResult handles; on denial a
            // toast is shown.
            checkPermissionDialog(
                this@PreOrdTopActivity,
                Manifest.permission.CAMERA,
                "打开”扫一扫“功能，需要开启您的相机权限。"
            ) {
                checkPermission(this@PreOrdTopActivity, arrayOf(Manifest.permission.CAMERA),
                    object : PermissionCallback() {
                        override fun onGranted() {
                            super.onGranted()
                            val bundle = Bundle()
                            bundle.putBoolean("is_back", true)
                            jumpNewPageForResult(this@PreOrdTopActivity, OCScanActivity::class.java, bundle, 1)
                        }

                        override fun onDenied(result: Int) {
                            super.onDenied(result)
                            showToast("未授予相机权限")
                        }
                    })
            }
        }

        toolbar_cart.setOnClickListener {
            // The cart screen gets the current reserveId, which may still be empty.
            val bundle = Bundle()
            bundle.putString("reserveId", reserveId)
            jumpNewPage(this@PreOrdTopActivity, PreOrdCartActivity::class.java, bundle)
        }

        tv_sort.setOnClickListener {
            // Both sort views open the same popup below the clicked view and dim the content.
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        tv_filtrate.setOnClickListener {
            // Uses request code 2. The category and brand keys carry a "1" suffix, and the same
            // keys are read back from the result.
            val bundle = Bundle()
            bundle.putString("from", "PreOrdTopActivity")
            bundle.putString("productCategoryName1", productCategoryName)
            bundle.putString("productCategoryCode1", productCategoryCode)
            bundle.putString("productBrandName1", productBrandName)
            bundle.putString("productBrandId1", productBrandId)
            bundle.putString("clothname", clothname)
            bundle.putString("clothnameId", clothnameId)
            bundle.putString("season", season)
            bundle.putString("seasonId", seasonId)
            jumpNewPageForResult(this@PreOrdTopActivity, ProFilterActivity::class.java, bundle, 2)
        }

    }

    private fun initRecycler() {

        val adapter = object : CommonAdapter<ProductBean>(
            this, R.layout.recycler_item_pre_order_top,
            PUBLIC_IMAGE_LOADER, list
        ) {
            // Rows whose productSetId is null or "0" are single products and show the cart
            // controls. Any other id marks a series, which shows the series area; tapping it opens
            // createPreSeriesDialog.
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                t!!

                //非系列商品显示加入购物车布局
                if (t.productSetId == null || t.productSetId == "0") {
                    holder!!.setVisible(R.id.pre_serise_cl, false)
                    holder.setVisible(R.id.cl_cart, true)
                } else {//否则隐藏加入购物车布局 显示系列区域
                    holder!!.setVisible(R.id.cl_cart, false)
                    holder.setVisible(R.id.pre_serise_cl, true)
                }

                holder.initImageData(R.id.adapter_collection_gridview_iv, t.imgUrl)
                holder.setText(R.id.all_store_rank, "全场排名：" + t.rankNo)
                holder.setText(R.id.all_store_qty, "全场订货数量：" + t.totalOrderQty)
                holder.setText(R.id.all_store_amount, "全场订货金额：" + t.totalAmount)
                holder.setText(R.id.self_store_rank, "本店排名：" + t.rankSoNo)
                holder.setText(R.id.self_store_qty, "本店订货数量：" + t.soOrderQty)
                holder.setText(R.id.self_store_amount, "本店订货金额：" + t.soAmount)
                holder.setText(R.id.pre_order_qty, "x" + t.orderQty)
                holder.setText(R.id.adapter_collection_gridview_name_tv, t.psetName)
                //设置价格
                holder.setText(
                    R.id.adapter_collection_gridview_bid_price_tv,
                    if (t.productSetId != "0" && t.minOrderPrice != t.maxOrderPrice) {//系列
                        "${formatMoney(this@PreOrdTopActivity, t.minOrderPrice)} - ${formatMoney(
                            this@PreOrdTopActivity,
                            t.maxOrderPrice
                        )}"
                    } else {//商品
                        // This branch is reached when productSetId is "0" or the min and max order
                        // prices match. Otherwise the range "min - max" is shown, for example 10
                        // and 20, each formatted by formatMoney.
                        formatMoney(this@PreOrdTopActivity, t.taxPrice)
                    }
                )

                // Deposit rates follow the same rule: min 30 and max 50 give "30% - 50%", while
                // equal rates show depositRate alone.
                holder.setText(
                    R.id.adapter_collection_gridview_percent_tv,
                    if (t.productSetId != "0" && t.minDepositRate != t.maxDepositRate) {//系列
                        "${t.minDepositRate}% - ${t.maxDepositRate}%"
                    } else {//商品
                        "${t.depositRate}%"
                    }
                )
                // The cart button gets the row's order quantity, the presenter, reserveProductId
                // (an empty string when it is null), reserveId and the row position.
                initPreOrderCartButton(
                    this@PreOrdTopActivity,
                    holder, t.orderQty, preOrderPresenter,
                    t.reserveProductId ?: "", t, reserveId, position, true
                )

                //商品item点击 跳到商品详情
                holder.setItemOnClickListener(View.OnClickListener {
                    // Product detail is opened with reserveId, reserveProductId and the row
                    // position.
                    val bundle = Bundle()
                    bundle.putString("from", "PreOrdCartActivity ")
                    bundle.putString("reserveId", reserveId)
                    bundle.putString("reserveProductId", t.reserveProductId)
                    bundle.putInt("position", position)
                    jumpNewPage(this@PreOrdTopActivity, PerOrdProDetailActivity::class.java, bundle)
                })

                holder.setOnClickListener(R.id.pre_serise_cl, View.OnClickListener {
                    createPreSeriesDialog(
                        this@PreOrdTopActivity,
                        t,
                        reserveId
                    )
                })

            }

        }



        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, false))
        // Load-more requests pageIndex + 1 without the dialog.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        recycler.isEnabled = true
        // Pull-to-refresh restarts at page 1.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadProductList(false)
        }
        // Only the callback changes pageIndex, so retry repeats the last requested page, this time
        // with the dialog.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList()
        })
    }

    private fun showReservePopupWindow() {
        // Drops the activity popup below the filter row, flips the arrow up and dims the content.
        // The popup's dismiss listener undoes the last two steps.
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(
            null, null, resources.getDrawable
                (R.drawable.pre_select_up), null
        )
        content_bg.visibility = View.VISIBLE
    }


    private fun loadProductList(isShowDialog: Boolean = true) {


        // Without an activity no request is sent, for load-more and refresh too, and a running
        // refresh spinner is stopped.
        if (reserveId.isEmpty()) {
            showToast(getString(R.string.pre_order_reserveId_null))
            if (recycler.isRefreshing) recycler.isRefreshing = false
            return
        }

        // Resetting to 0 makes the request ask for page 1 after any switch, search, sort, filter
        // or cart change.
        if (isClickOther) {//切换活动时 将pageIndex 赋值 0
            pageIndex = 0
        }

        // The band parameter receives bandId, and the search, sort and filter fields go out with
        // every page.
        preOrderPresenter.getProductTopList(
            "https://android.erp.example/api/reserve/product/list/top",
            pageIndex + 1,
            productCondition = productCondition,
            orderCondition = orderCondition,
            reserveId = reserveId,
            productCategoryCode = productCategoryCode,
            productBrandId = productBrandId,
            clothname = clothname,
            season = season,
            band = bandId,
            sex = sex,
            isShowDialog = isShowDialog
        ) {
            // Clears the flag and stores the returned page. The watermark shows when that page has
            // rows. Page 1 replaces list; later pages append, e.g. 20 rows plus a page of 20 are
            // reported as 20 inserted from position 20.
            isClickOther = false
            pageIndex = it.pageIndex
            if (it.datas.size > 0) {
                water_mark_cl.visibility = View.VISIBLE
            } else {
                water_mark_cl.visibility = View.GONE
            }

            if (pageIndex == 1) {
                list.clear()
                map.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, it.datas.size)
            }

            // map is rebuilt from the whole list after every page.
            clearMap()
        }
    }

    //滑动取id
    private fun clearMap() {
        // Maps each row's reserveProductId to its index in list, e.g. rows [A, B] give A to 0 and
        // B to 1. A repeated id keeps its last index.
        map.clear()
        for (index in 0 until list.size) {
            map.put(list[index].reserveProductId, index)
        }
    }

    private lateinit var mDialog: Dialog //创建的弹框


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored; the branch is chosen by requestCode alone.
        if (data != null) {
            when (requestCode) {
                //扫码结果
                1 -> {
                    // The scanned value replaces the search text and becomes the search condition.
                    // The reload also runs when isClickOther was already set by an earlier change
                    // that has not finished.
                    val barcode = data.getStringExtra("oc_value")!!
                    if (productCondition != barcode) {
                        isClickOther = true
                        productCondition = barcode
                        toolbar_search.editText.setText(productCondition)
                    }
                    if (isClickOther) {
                        loadProductList()
                    }
                }
                2 -> {
                    // Names are copied as they are. Only the category code, brand id, cloth name
                    // id and season id are compared, and any difference triggers one page-1
                    // reload.
                    productCategoryName = data.getStringExtra("productCategoryName1")!!
                    val categoryCode = data.getStringExtra("productCategoryCode1")!!
                    productBrandName = data.getStringExtra("productBrandName1")!!
                    val brandId = data.getStringExtra("productBrandId1")!!
                    clothname = data.getStringExtra("clothname")!!
                    val clothnameIdx = data.getStringExtra("clothnameId")!!
                    season = data.getStringExtra("season")!!
                    val seasonIdx = data.getStringExtra("seasonId")!!
                    if (productCategoryCode != categoryCode) {
                        isClickOther = true
                        productCategoryCode = categoryCode
                    }
                    if (productBrandId != brandId) {
                        isClickOther = true
                        productBrandId = brandId
                    }
                    if (clothnameId != clothnameIdx) {
                        isClickOther = true
                        clothnameId = clothnameIdx
                    }
                    if (seasonId != seasonIdx) {
                        isClickOther = true
                        seasonId = seasonIdx
                    }
                    if (isClickOther) {
                        loadProductList()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached to match the attachView in doTimeTask.
        preOrderPresenter.detachView()
    }

}
