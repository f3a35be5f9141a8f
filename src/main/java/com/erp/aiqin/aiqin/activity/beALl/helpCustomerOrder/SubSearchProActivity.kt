/*
 * Screen for searching products to order for a sub-customer, in either normal or gift mode. Search
 * text drives paged loads through BeAllPresenter into proList, which SubProductAdapter renders.
 * Row handlers edit ProductBean objects and call back into updateAmount, updateSendAmount and
 * addProductRefreshView, which keep productAddList or giftAddList and the bottom totals in step.
 * Confirm validates the selection and sends a "finish_all_activity_add_refresh" broadcast, which
 * receive() answers by finishing the screen. The two setting-text flags are shared with the rate
 * and price watchers to suppress one echoed change.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_subcustomer_pro_search.*
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 助营下单商品搜索
 */
class SubSearchProActivity : BaseActivity(), ProductView {
    /**
     * Set once from the intent in initData. It picks giftAddList over productAddList everywhere
     * and changes which row fields show.
     */
    var isGift = false//赠品
    var isPriceSettingText = false // 代码设置价格Text时置为true，价格监听跳过该次afterTextChanged
    var isRateSettingText = false // 代码设置折扣率Text时置为true，折扣率监听跳过该次afterTextChanged
    /**
     * Taken from each response: 1 means the page replaces proList, and any other value appends.
     */
    private var pageIndex = 0
    private val beAllPresenter = BeAllPresenter()
    private val categoryList = ArrayList<ProCategoryBean>()
    val proList = ArrayList<ProductBean>()
    /**
     * Read from the intent and passed to the product request and to the period sub-series dialogs.
     */
    var subCustomerId = ""
    private var categoryId = ""
    private var scanCode = ""//扫码结果，不为空时作为搜索关键字
    /**
     * Two-decimal formatter used for row amounts, sendable amounts and rate-derived prices.
     */
    var format = DecimalFormat("0.00")
    var giftMap = linkedMapOf<String, String>()//赠品方案map，服务器给的是list,转换成id与name的键值对map


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_search)
        initData()
        initListeners()
    }

    /**
     * Runs every loaded product through refreshProductList each time the screen returns to the
     * foreground, then redraws the totals and rows.
     */
    override fun onResume() {
        super.onResume()
        proList.forEach {
            refreshProductList(it)
        }
        updateBottomView()
        recycler.updateData()
    }

    private fun initListeners() {
        // Enter acts only on ACTION_DOWN and consumes it. The matching key up and all other keys
        // return false and reach the edit text.
        toolbar_search.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    loadProData()
                    closeKeyboard(this)
                    return@setOnKeyListener true
                }
            }
            false
        }
        search_tv.setOnClickListener {
            loadProData()
            closeKeyboard(this)
        }
        // Each edit searches without a dialog. Clearing the text empties proList instead of
        // loading.
        toolbar_search.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                recycler.setRefreshing(true)
                if (s.toString().isNotEmpty()) {
                    loadProData(false)
                } else {
                    proList.clear()
                    recycler.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Opens SubSelectProActivity with this screen's extras only when the current mode's list
        // has entries. intent.extras!! requires extras to exist.
        pro_select_cl.setOnClickListener {
            val proBeanList = ArrayList<ProductBean>()
            if (isGift) {
                proBeanList.addAll(giftAddList)
            } else {
                proBeanList.addAll(productAddList)
            }
            if (proBeanList.size == 0) {
                showToast("您还未选商品！")
            } else {
                jumpNewPage(this@SubSearchProActivity, SubSelectProActivity::class.java, intent.extras!!)
            }
        }
        toolbar_back1.setOnClickListener {
            clickBack()
        }
        // Checks run in order, and the first failure shows a toast and returns from the whole
        // click handler, so no broadcast goes out. Gift mode first requires a plan on every gift,
        // and productAddList is then checked in both modes. Example: subMinRate 85 and priceRate
        // 80 give compareTo 1, so row 1 is rejected with both percentages shown.
        confirm.setOnClickListener {
            if (isGift) {//赠品验证赠品方案
                giftAddList.forEachIndexed { index, product ->
                    if (product.giftPlanId.isNullOrEmpty()) {
                        showToast("赠品方案不能为空")
                        return@setOnClickListener
                    }
                }
            }
            productAddList.forEachIndexed { index, product ->
                if (product.orderQty.isNullOrEmpty()) {
                    showToast("已选商品数量不能为空，请修改商品")
                    return@setOnClickListener
                }
                if (product.price.isNullOrEmpty()) {
                    showToast("已选商品现价不能为空，请修改商品")
                    return@setOnClickListener
                }
                if (!product.priceRate.isNullOrEmpty()) {
                    subMinRate = if (subMinRate.isNullOrEmpty()) "0" else subMinRate
                    if (BigDecimal(subMinRate)
                            .compareTo(BigDecimal(product.priceRate)) == 1
                    ) { //现价/原价%低于最低折扣率
                        showToast("已选商品第${index + 1}行商品的现价/原价%=${product.priceRate}%，不允许小于${subMinRate}%")
                        return@setOnClickListener
                    }
                }
            }
            notifyReceivers("finish_all_activity_add_refresh")
        }
    }

    private fun initData() {
        // All three string extras are required (!! throws if one is absent), but they may be
        // empty.
        this.scanCode = intent.getStringExtra("scanCode")!!
        this.subCustomerId = intent.getStringExtra("subCustomerId")!!
        this.categoryId = intent.getStringExtra("categoryId")!!
        this.isGift = intent.getBooleanExtra("isGift", false)
        beAllPresenter.attachView(this)
        initProRecyclerView()
        if (this.scanCode.isNotEmpty()) {
            // initData runs before initListeners, so this setText does not reach the search
            // TextWatcher, and only the explicit loadProData below queries.
            toolbar_search.editText.setText(this.scanCode)
            toolbar_search.editText.setSelection(this.scanCode.length)
            loadProData()
            closeKeyboard(this)
        }
        getGiftDecription()
    }

    /**
     * 获取赠品方案desc
     */
    private fun getGiftDecription() {
        // Only gift mode loads plans. giftMap is cleared and refilled in response order, and a
        // repeated id keeps its first position but takes the later name.
        if (isGift) {
            beAllPresenter.getGiftDescription("https://erp.example/api/besapp/tree/giftplan") {
                giftMap.clear()
                it.forEach {
                    giftMap[it.id] = it.name
                }
            }
        }
    }

    /**
     * Minimum allowed rate percent, starting at "0" and recomputed from the first product of each
     * loaded page.
     */
    private var subMinRate: String = "0"
    /**
     * isShowDialog is passed through to the presenter, and the search box text is the keyword.
     */
    private fun loadProData(isShowDialog: Boolean = true) {
        beAllPresenter.productList(
            "https://erp.example/api/besapp/order/oc/dc/get/products",
            subCustomerId, categoryId, null, toolbar_search.editText.text.toString(), null, isShowDialog
        ) {
            pageIndex = it.pageIndex
            // Every loaded product starts with oriPrice equal to its price and a rate of 100, then
            // goes through refreshProductList before it joins proList.
            it.datas.forEach {
                it.oriPrice = it.price
                it.priceRate = "100"
                refreshProductList(it)
            }
            updateBottomView()
            if (it.datas.size > 0) {//取第一个商品的最大配送折扣率，计算最低现价/原价%
                getDistDiscountRate(it.datas[0])
            }
            if (pageIndex == 1) {
                proList.clear()
                proList.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // posStart is the old size, so the inserted range starts right after the existing
                // rows.
                val posStart = proList.size
                proList.addAll(it.datas)
                recycler.notifyItemRangeInserted(
                    it.totalPage,
                    pageIndex,
                    posStart,
                    it.datas.size
                )
            }

        }
    }

    /**
     * 根据商品的最大配送折扣率，计算最低现价/原价%
     */
    private fun getDistDiscountRate(t: ProductBean) {
        // Example: maxOrderDistDiscountRate 15 gives 100-15 = "85". An empty value, or one above
        // 100, falls back to 100 and gives "0".
        subMinRate = BigDecimal("100").subtract(
            (if (!(t.maxOrderDistDiscountRate.isNullOrEmpty())
                && BigDecimal(t.maxOrderDistDiscountRate).run {
                    compareTo(BigDecimal("100")) != 1
                }
            ) t.maxOrderDistDiscountRate else "100").toBigDecimal()
        ).toString()
    }

    private fun initProRecyclerView() {
        val adapter = SubProductAdapter(this, this, R.layout.recycler_item_subcustomer_product, PUBLIC_IMAGE_LOADER, proList)
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProData(false)
            }
        })
        recycler.isShowReturnTop = false
        recycler.isEnabled = true
        // Pull-to-refresh resets pageIndex to 0 and reloads without a dialog; load-more uses the
        // same call.
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadProData(false)
        }
        recycler.networkFail.setOnReloadListener {
            loadProData()
        }
    }

    /**更新可发货量，可发货金额*/
    internal fun updateSendAmount(maxSendQtyTv: TextView, maxSendAmountTv: TextView, t: ProductBean) {
        // Worked cases: distQty 10 with orderQty 4 gives 4, distQty 3 with orderQty 5 gives 3, and
        // distQty 0 gives 0. The amount is that quantity times price, formatted to two decimals.
        // If either quantity is empty, both labels show no number; if only price is empty, the
        // amount label shows none.
        var maxSendQtyT = ""
        var maxSendAmountT = ""
        if (!t.distQty.isNullOrEmpty() && !t.orderQty.isNullOrEmpty()) {//可配送量<=0时为0；可配送量-已选择下单量>0时为已选择下单量，否则为可配送量
            val orderQty = t.orderQty
            val distQty = t.distQty
            val maxSendQty = BigDecimal(distQty).subtract(BigDecimal(orderQty)).run {
                when {
                    BigDecimal(distQty) <= BigDecimal.ZERO -> "0"
                    this > BigDecimal.ZERO -> t.orderQty
                    else -> t.distQty
                }
            }
            maxSendQtyT = maxSendQty.toString()
            if (!t.price.isNullOrEmpty()) {
                val maxSendAmount = BigDecimal(maxSendQty).multiply(BigDecimal(t.price))
                maxSendAmountT = format.format(maxSendAmount)
            }

        }
        maxSendQtyTv.text = "可发货量：$maxSendQtyT"
        maxSendAmountTv.text = "可发货金额：$maxSendAmountT"
    }

    /**更新商品金额（下单量*单价）*/
    internal fun updateAmount(t: ProductBean, proAmountTv: TextView?) {
        // The amount is orderQty × price, with empty values read as 0, so 3 × 2.50 gives "7.50".
        // proAmountTv must not be null.
        var orderQty = BigDecimal("0")
        val price = if (!t.price.isNullOrEmpty()) t.price else "0"
        val fragQty = if (!t.fragQty.isNullOrEmpty()) t.fragQty else "0"
        if (!t.orderQty.isNullOrEmpty()) {
            orderQty = t.orderQty.toBigDecimal()
        }
        val decimal = orderQty.multiply(price.toBigDecimal())
        proAmountTv!!.text = format.format(decimal)
    }

    /**
     * 添加商品列表刷新
     */
    internal fun addProductRefreshView(t: ProductBean) {
        // Matches by productId. An existing entry takes the new values and is removed when the
        // quantity is empty or zero. A missing product is added, as the same object t, only when
        // its quantity is non-zero. With repeated ids, oldIndex ends on the last match.
        if (isGift) {
            var hasProduct = false
            var oldIndex = 0
            giftAddList.forEachIndexed { index, product ->
                if (product.productId == t.productId) {
                    oldIndex = index
                    hasProduct = true
                    product.fragQty = t.fragQty
                    product.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                }
            }
            if (!hasProduct) {
                //已选列表中不存在,添加
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) != 0) {
                    giftAddList.add(t)
                }
            } else {
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) == 0) {
                    giftAddList.removeAt(oldIndex)
                }
            }
        } else {
            // Normal mode also copies price and priceRate, storing an empty rate as "100".
            var hasProduct = false
            var oldIndex = 0
            productAddList.forEachIndexed { index, product ->
                if (product.productId == t.productId) {
                    oldIndex = index
                    hasProduct = true
                    product.fragQty = t.fragQty
                    product.price = t.price
                    product.orderQty = if (t.orderQty.isNullOrEmpty()) "" else t.orderQty
                    product.priceRate = if (t.priceRate.isNullOrEmpty()) "100" else t.priceRate
                }
            }
            if (!hasProduct) {
                //已选列表中不存在,添加
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) != 0) {
                    productAddList.add(t)
                }
            } else {
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) == 0) {
                    productAddList.removeAt(oldIndex)
                }
            }
        }
        updateBottomView()
    }

    /**
     * 刷新产品列表
     */
    private fun refreshProductList(t: ProductBean) {
        if (isGift) {
            giftAddRefresh(t)
        } else {
            productAddRefresh(t)
        }
    }

    /**
     * 更新底部计算金额
     */
    private fun updateBottomView() {
        // Totals come from the current mode's list: kinds is its size, pieces is the sum of
        // orderQty, and the total is the sum of orderQty × price with empty values read as 0.
        // Example: quantities 2 and 1 at prices 3.5 and 4.00 show 2 kinds, 3 pieces and ￥11.00.
        val proBeanList = ArrayList<ProductBean>()
        if (isGift) {
            proBeanList.addAll(giftAddList)
        } else {
            proBeanList.addAll(productAddList)
        }
        select_num.text = "已选${proBeanList.size}种"
        var decimal = BigDecimal("0")
        var proPrice = BigDecimal("0.00")
        proBeanList.forEach {
            val proCount = if (!it.orderQty.isNullOrEmpty()) it.orderQty else "0"
            val proSum = if (!it.price.isNullOrEmpty()) it.price else "0.00"
            decimal = decimal.add(BigDecimal(proCount))
            proPrice = proPrice.add(BigDecimal(proCount).multiply(BigDecimal(proSum)))
        }
        if (proBeanList.size == 0) {
            product_kind.text = "0种，0件"
            total_amount.text = "￥0.00"
        } else {
            product_kind.text = "${proBeanList.size}种，${decimal}件"
            total_amount.text = "￥$proPrice"
        }
        // Gift mode hides the total amount, and nothing here shows it again.
        if (isGift) {
            total_amount_tv.visibility = View.GONE
            total_amount.visibility = View.GONE
        }
    }

    /**
     * Requests the camera permission; ScanPermissionCallback shows a toast on denial.
     */
    private fun checkScanPermission() {
        //检测相机权限
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), ScanPermissionCallback())
    }

    /**
     * Handles broadcasts. The bottom refresh re-syncs proList and redraws the rows and totals. The
     * add refresh, which confirm also sends, finishes this screen. Other types are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_bottom_view_refresh" -> {
                proList.forEach {
                    refreshProductList(it)
                }
                recycler.updateData()
                updateBottomView()
            }
            "finish_all_activity_add_refresh" -> {
                this.finish()
            }
        }
    }

}
