/*
 * Product-picking screen for a sub-customer order that lists categories on the left and that
 * category's products on the right, working either on ordinary products or on gifts depending on
 * the isGift extra. Startup reads the intent extras, attaches the presenter and loads categories;
 * the first category's code then triggers a paged product load. Quantity taps from the adapter go
 * through addProduct, subProduct or showSelectDialog, which change ProductBean.orderQty and then
 * sync giftAddList or productAddList and the bottom totals. Confirm validates the selection and
 * broadcasts a message that receive() answers by finishing the screen; scanning asks for camera
 * permission and passes the result to the search screen.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import com.erp.aiqin.aiqin.util.createPeriodSubSeriesDialog
import kotlinx.android.synthetic.main.activity_subcustomer_pro_category.*
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 功能   ：选择商品
 *
 */
class ProCategoryActivity : BaseActivity(), ProductView {
    /**
     * Attached to this view in initData; its results come back through the lambdas passed to each
     * request.
     */
    private val beAllPresenter = BeAllPresenter()
    val categoryList = ArrayList<ProCategoryBean>()
    val proList = ArrayList<ProductBean>()
    private var subCustomerId = ""
    private var categoryId = ""
    /**
     * Page number taken from the last product response; loadProData treats 1 as a fresh first
     * page, and pull-to-refresh resets it to 0 before reloading.
     */
    var pageIndex = 0
    var categoryCode = ""
    /**
     * Two fixed decimals for amounts, e.g. 3 × 12.5 = 37.5 is shown as "37.50".
     */
    var format = DecimalFormat("0.00")
    /**
     * Chooses which selection list (giftAddList or productAddList) every sync, count and check
     * uses, and hides the bottom amount in gift mode.
     */
    var isGift = false
    var isPriceSettingText = false
    var isRateSettingText = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subcustomer_pro_category)
        initData()
        initListeners()
    }

    /**
     * Re-syncs every loaded product with the current selection list before redrawing totals and
     * rows, so the screen is brought up to date each time it returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        for (proBean in proList) {
            refreshProductList(proBean)
        }
        updateBottomView()
        recycler.updateData()
    }

    /**
     * 初始化点击事件
     */
    private fun initListeners() {
        toolbar_search.setOnClickListener {
            // Requires the intent to carry extras; scanCode is set empty here, while the scan path
            // puts the decoded content under the same key.
            val extras = intent.extras!!
            extras.putString("scanCode", "")
            jumpNewPage(this, SubSearchProActivity::class.java, extras)
        }
        toolbar_back1.setOnClickListener {
            clickBack()
        }
        pro_select_cl.setOnClickListener {
            val proAddList = ArrayList<ProductBean>()
            if (isGift) {
                proAddList.addAll(giftAddList)
            } else {
                proAddList.addAll(productAddList)
            }

            // The selected-products page opens only when the list for the current mode holds at
            // least one item.
            if (proAddList.size == 0) {
                "您还未选商品！".showToast()
            } else {
                jumpNewPage(this, SubSelectProActivity::class.java, intent.extras!!)
            }
        }
        search_scan.setOnClickListener {
            checkScanPermission()
        }
        confirm.setOnClickListener {

            // In gift mode every selected gift must have a gift plan; the first one without it
            // stops the confirm.
            if (isGift) {//如果是赠品
                //全部是赠品时，非空判断
                for (giftBean in giftAddList) {
                    if (giftBean.giftPlanId.isNullOrEmpty()) {
                        "赠品方案不能为空".showToast()
                        return@setOnClickListener
                    }
                }
            }
            //勾选商品时，给出相应的错误弹框，进行数据的判空
            //数量、单价不能为空，折扣率也不能低于子客户的最小折扣率
            var proIndex = 0
            // Checks run over productAddList in order and stop at the first bad row; proIndex is
            // the 1-based row number used in the message.
            for (proBean in productAddList) {
                proIndex++
                if (proBean.orderQty.isNullOrEmpty()) {
                    "已选商品数量不能为空，请修改商品".showToast()
                    return@setOnClickListener
                } else if (proBean.price.isNullOrEmpty()) {
                    "已选商品现价不能为空，请修改商品".showToast()
                    return@setOnClickListener
                } else if (!proBean.priceRate.isNullOrEmpty()) {
                    // An empty minimum rate is stored back as "0", so the comparison below never
                    // fails on parsing it.
                    subMinRate = if (subMinRate.isNotEmpty()) {
                        subMinRate
                    } else {
                        "0"
                    }
                    // Rejects a row whose price rate is below the sub-customer minimum, e.g.
                    // subMinRate 20 and priceRate 15 is refused, while 20 and 20 passes because
                    // equality returns 0, not 1.
                    val subRate = BigDecimal(subMinRate)
                    val proRate = BigDecimal(proBean.priceRate)
                    //判断子客户最小折扣率只能指定和小于折扣率
                    if (subRate.compareTo(proRate) == 1) {
                        ("已选商品第$proIndex" + "行商品的现价/原价%=" + proBean.priceRate + "%，不允许小于$subMinRate%").showToast()
                        return@setOnClickListener
                    }
                }
            }
            // Only reached when all checks pass; receive() handles this message by calling
            // finish().
            notifyReceivers("finish_all_activity_add_refresh")
        }
    }

    /**
     * 初始化数据
     *
     */
    private fun initData() {
        // Both string extras are required; a missing one throws here through the non-null
        // assertion.
        subCustomerId = intent?.getStringExtra("subCustomerId")!!
        categoryId = intent?.getStringExtra("categoryId")!!
        isGift = intent?.getBooleanExtra("isGift", false)!!
        beAllPresenter.attachView(this)
        initLeftRecyclerView()
        initProRecyclerView()
        // Gift plan names are fetched only in gift mode.
        getGiftDecription()
    }

    private fun getGiftDecription() {
        if (isGift) {//如果是赠品
            beAllPresenter.getGiftDescription("https://mobile.example/api/besapp/tree/giftplan"){
                // Each response replaces the whole id-to-name map, and LinkedHashMap keeps the
                // server's order.
                giftMap.clear()
                for (e in it) {
                    giftMap[e.id] = e.name
                }
            }
        }
    }


    /**
     * 加载商品列表数据
     */
    fun loadProData(isShowDialog: Boolean = true){
        //加载某一分类下的所有商品
        beAllPresenter.productList("https://mobile.example/api/besapp/order/oc/dc/get/products", subCustomerId, categoryId, categoryCode, isShowDialog = isShowDialog) {

            pageIndex = it.pageIndex
            for (bean in it.datas) {
                // Every fetched product starts with its original price equal to its current price
                // and a 100 rate, then is synced with the selection list before it is inserted.
                bean.oriPrice = bean.price
                bean.priceRate = "100"
                refreshProductList(bean)
            }

            updateBottomView()


            if (it.datas.size > 0) {
                // The sub-customer minimum rate is recomputed from the first product of each page
                // only.
                getDistDiscountRate(it.datas[0])
            }

            // Page 1 replaces the list; later pages append, and the inserted range starts at the
            // old size, e.g. 20 rows plus 20 new ones inserts positions 20 to 39.
            if (pageIndex == 1) {
                proList.clear()
                proList.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val size = proList.size
                proList.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, size, it.datas.size)
            }
        }
    }

    /**
     * Lowest allowed price rate in percent, checked in the confirm handler; defaults to "0" until
     * a product page arrives.
     */
    private var subMinRate: String = "0"

    /**
     * 获取折扣率
     */
    private fun getDistDiscountRate(t: ProductBean) {
        //最大折扣率为空或大于100时按100计算
        val userRate = if (t.maxOrderDistDiscountRate.isNullOrEmpty() || BigDecimal(t.maxOrderDistDiscountRate).compareTo(BigDecimal("100")) == 1) {
            "100"
        } else {
            t.maxOrderDistDiscountRate
        }
        // Minimum rate is 100 minus the capped maximum discount, e.g. 30 gives "70", 30.5 gives
        // "69.5", and an empty or 120 value gives "0".
        subMinRate = BigDecimal("100").subtract(BigDecimal(userRate)).toString()

    }

    /**
     * 初始化商品适配器
     */
    private fun initProRecyclerView() {

        val recyclerAdapter = ProCategoryProductAdapter(this, this, R.layout.recycler_item_subcustomer_product, PUBLIC_IMAGE_LOADER, proList)
        with(recycler) {
            recyclerView.layoutManager = LinearLayoutManager(this@ProCategoryActivity)
            recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
            // Load-more fetches the next page without the loading dialog.
            setAdapter(recyclerAdapter, LoadMoreWrapper.OnLoadMoreListener {
                loadProData(false)
            })
            isShowReturnTop = false//屏蔽列表回顶
            isEnabled = true
            setOnRefreshListener {
                //商品
                this@ProCategoryActivity.pageIndex = 0
                loadProData(false)
            }
            // Reloading after a network failure shows the loading dialog, unlike refresh and
            // load-more.
            networkFail.setOnReloadListener {
                loadProData()
            }

        }
    }

    /**
     * Gift plan id to display name, filled by getGiftDecription.
     */
    var giftMap = LinkedHashMap<String, String>()

    /**
     * 更新数量和可发货金额
     */
    fun updateSendAmount(maxSendQtyTv: TextView?, maxSendAmountTv: TextView?, t: ProductBean) {
        var maxSendQty = ""
        var maxSendAmount = ""
        // Both labels stay with empty values unless distQty and orderQty are both present; both
        // TextViews must be non-null.
        if (!t.distQty.isNullOrEmpty() && !t.orderQty.isNullOrEmpty()) {
            val subAmount = BigDecimal(t.distQty).subtract(BigDecimal(t.orderQty))
            // Sendable quantity is the smaller of ordered and distributable, or 0 when
            // distributable is not positive, e.g. distQty 5 and orderQty 8 give 5, orderQty 3
            // gives 3, and distQty 0 gives "0".
            maxSendQty = if (BigDecimal(t.distQty).compareTo(BigDecimal.ZERO) != 1) {//可发货量小于等于0时
                "0"
            } else if (subAmount.compareTo(BigDecimal.ZERO) == 1) {//可发货-订货量>0时
                t.orderQty
            } else {//订货量>=可发货
                t.distQty
            }
            if (!t.price.isNullOrEmpty()) {
                //可发货金额
                maxSendAmount = format.format(BigDecimal(maxSendQty).multiply(BigDecimal(t.price)))

            }

        }
        maxSendQtyTv!!.text = "可发货量：$maxSendQty"
        maxSendAmountTv!!.text = "可发货金额：$maxSendAmount"
    }

    /**
     * 更新数量和金额
     */
    fun updateAmount(t: ProductBean, proAmountTv: TextView?) {

        var orderQty = "0"//订货量
        val price: String = if (t.price.isNullOrEmpty()) {
            "0"
        } else {
            t.price
        }
        var fragQty = "0"//在途量
        if (!t.fragQty.isNullOrEmpty()) {
            fragQty = t.fragQty
        }
        if (!t.orderQty.isNullOrEmpty()) {
            orderQty = t.orderQty
        }
        // Row subtotal is quantity times price with empty values read as 0, e.g. 4 × 2.5 shows
        // "10.00", and an unset quantity shows "0.00".
        val orderSubTotal = BigDecimal(orderQty).multiply(BigDecimal(price))
        proAmountTv!!.text = format.format(orderSubTotal)
    }

    /**
     * 数量输入：周期购走系列弹窗，其它输入数量
     */
    fun showSelectDialog(t: ProductBean, proAmountTv: TextView) {
        // Product type "2" is edited through the series dialog instead of a plain number; the plus
        // and minus buttons apply the same rule.
        if (t.productType == "2") {
            createPeriodSubSeriesDialog(this, t, subCustomerId, isGift)
            return
        }
        // The dialog is pre-filled with the current quantity; on confirm the new value updates the
        // subtotal, the selection list and the visible rows in that order.
        createInputContentDialog(this, null, if (t.orderQty.isNullOrEmpty()) "" else t.orderQty, confirm = object : InputClickListener {
            override fun onClick(num: String) {
                t.orderQty = num
                updateAmount(t, proAmountTv)
                addProductRefreshView(t)
                recycler.updateData()
            }
        })
    }

    /**
     * 数量加1
     */
    fun addProduct(t: ProductBean, proAmountTv: TextView) {
        if (t.productType == "2") {
            createPeriodSubSeriesDialog(this, t, subCustomerId, isGift)
            return
        }
        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 0) {
            t.orderQty = (t.orderQty.toBigDecimal() + BigDecimal.ONE).toPlainString()
        } else {
            t.orderQty = "1"
        }
        updateAmount(t, proAmountTv)
        addProductRefreshView(t)
        recycler.updateData()
    }

    /**
     * 数量减1
     */
    fun subProduct(t: ProductBean, proAmountTv: TextView) {
        if (t.productType == "2") {
            createPeriodSubSeriesDialog(this, t, subCustomerId, isGift)
            return
        }
        // Quantities above 1 go down by one, e.g. "3" becomes "2"; "1" or less becomes empty,
        // which removes the product from the selection in addProductRefreshView.
        if (!t.orderQty.isNullOrEmpty() && t.orderQty.toDouble() > 1) {
            t.orderQty = (t.orderQty.toBigDecimal() - BigDecimal.ONE).toPlainString()
        } else {
            t.orderQty = ""
        }
        updateAmount(t, proAmountTv)
        addProductRefreshView(t)
        recycler.updateData()
    }

    /**
     * 刷新点的商品
     */
    fun addProductRefreshView(t: ProductBean) {
        //已经添加的商品的修改和删除
        if (isGift) {
            // Matches by productId and copies quantity fields into the stored entry; giftPosition
            // keeps the last matching index, which is the one removed below.
            var giftContain = false
            var giftPosition = 0
            for ((index, giftBean) in giftAddList.withIndex()) {
                if (giftBean.productId == t.productId) {
                    giftContain = true
                    giftBean.fragQty = t.fragQty
                    giftBean.orderQty = if (t.orderQty.isNullOrEmpty()) {
                        ""
                    } else {
                        t.orderQty
                    }
                    giftPosition = index
                }
            }

            if (!giftContain) {
                //不存在列表里，又是选中，就添加进去
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) != 0) {
                    // An unselected product with a non-zero quantity is added as the same object,
                    // not a copy.
                    giftAddList.add(t)
                }

            } else {

                //存在列表中，且为不选择，则移除
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) == 0) {
                    giftAddList.removeAt(giftPosition)
                }
            }
        } else {
            // Same add, update and remove rules as the gift branch, but price is copied too and an
            // empty rate is stored as "100".
            var giftContain = false
            var giftPosition = 0
            for ((index, proBean) in productAddList.withIndex()) {
                if (proBean.productId == t.productId) {
                    giftContain = true
                    proBean.fragQty = t.fragQty
                    proBean.price = t.price
                    proBean.orderQty = if (t.orderQty.isNullOrEmpty()) {
                        ""
                    } else {
                        t.orderQty
                    }
                    proBean.priceRate = if (t.priceRate.isNullOrEmpty()) {
                        "100"
                    } else {
                        t.priceRate
                    }
                    giftPosition = index
                }
            }

            if (!giftContain) {
                //不存在列表里，又是选中，就添加进去
                if (!t.orderQty.isNullOrEmpty() && BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) != 0) {
                    productAddList.add(t)
                }

            } else {

                //存在列表中，且为不选择，则移除
                if (t.orderQty.isNullOrEmpty() || BigDecimal(t.orderQty).compareTo(BigDecimal.ZERO) == 0) {
                    productAddList.removeAt(giftPosition)
                }
            }
        }
        // The bottom bar is recomputed after every change so the count and totals follow the list.
        updateBottomView()
    }

    /**
     * 在不同的适配器里设置展示内容
     */
    private fun refreshProductList(t: ProductBean) {
        //已经添加的商品的修改和删除
        if (isGift) {
            // The per-product sync for each mode is delegated to giftAddRefresh or
            // productAddRefresh.
            giftAddRefresh(t)
        } else {
            productAddRefresh(t)
        }
    }

    /**
     * 刷新底部的数据
     */
    private fun updateBottomView() {
        val proAddList = ArrayList<ProductBean>()
        if (isGift) {
            proAddList.addAll(giftAddList)
        } else {
            proAddList.addAll(productAddList)
        }

        // Kinds is the number of selected entries; pieces and amount sum quantity and quantity ×
        // price, e.g. 2 × 3.00 plus 1 × 5.50 shows "2种，3件" and "￥11.50".
        select_num.text = "已选" + proAddList.size + "种"
        //总件数
        var totalNum = BigDecimal("0")
        //总金额
        var totalAmount = BigDecimal("0.00")
        proAddList.forEach {
            val orderQty = if (it.orderQty.isNullOrEmpty()) {
                "0"
            } else {
                it.orderQty
            }
            val price = if (it.price.isNullOrEmpty()) {
                "0.00"
            } else {
                it.price
            }
            totalNum = totalNum.add(BigDecimal(orderQty))
            val price1 = BigDecimal(price)

            LogUtil_d("forEach", "====pro.orderQty:" + it.orderQty)
            totalAmount = totalAmount.add(BigDecimal(orderQty).multiply(price1))

        }

        if (proAddList.size == 0) {
            product_kind.text = "0种，0件"
            total_amount.text = "￥0.00"
        } else {
            product_kind.text = proAddList.size.toString() + "种，" + totalNum + "件"
            total_amount.text = "￥" + totalAmount
        }

        // Gift mode only hides the amount views; this method never shows them again.
        if (isGift) {//如果是赠品，则底部金额不显示
            total_amount_tv.visibility = View.GONE
            total_amount.visibility = View.GONE
        }
    }

    /**
     * 初始化分类适配器
     */
    private fun initLeftRecyclerView() {
        // The category list is filled by getProCategory, which is started once the adapter is set.
        val leftAdapter = LeftCategoryAdapter(this, this, R.layout.exlist_item_category_parent, PUBLIC_IMAGE_LOADER, categoryList)

        with(recycler_left) {
            recyclerView.layoutManager = LinearLayoutManager(this@ProCategoryActivity)
            recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent))
            isShowReturnTop = false//屏蔽列表回顶
            setAdapter(leftAdapter)
        }

        //加载分类
        getProCategory()

    }

    /**
     * 加载商品分类
     */
    private fun getProCategory() {
        // The first category is marked selected and the second gets the top-right flag; the first
        // category's code becomes categoryCode and starts the product load, so an empty category
        // list loads no products.
        beAllPresenter.proCategory("https://mobile.example/api/besapp/order/oc/dc/get/products/category", subCustomerId, categoryId) {
            if (recycler_left.visibility == View.GONE) {
                recycler_left.visibility = View.VISIBLE
            }
            categoryList.clear()
            //如果有分类，将第一个分类选中
            if (it.size > 0) {
                val proCategoryBean = it[0]
                proCategoryBean.isClick = true
                if (it.size > 1) {
                    val proCategoryBean2 = it[1]
                    proCategoryBean2.isShowTopRight = true
                }
            }
            categoryList.addAll(it)
            recycler_left.notifyDataSetChanged()

            if (categoryList.size > 0) {
                val proCategoryBean = categoryList[0]
                categoryCode = proCategoryBean.code
                loadProData()
            }
        }
    }


    /**
     * Handles two broadcast types: a full re-sync of rows and totals, and closing this screen
     * after a successful confirm.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "finish_all_bottom_view_refresh" -> {//刷新已选商品和底部数据
                for (proBean in proList) {
                    refreshProductList(proBean)
                }
                recycler.updateData()
                updateBottomView()
            }
            "finish_all_activity_add_refresh" -> {
                finish()
            }
        }
    }

    /**
     * 扫码
     */
    private fun checkScanPermission() {
        // A granted camera permission opens the scanner with request code 2, which
        // onActivityResult matches; a denial only shows a hint.
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onDenied(status: Int) {
                super.onDenied(status)
                "请先到设置中授予应用相机权限".showToast()
            }

            override fun onGranted() {
                super.onGranted()
                jumpNewPageForResult(this@ProCategoryActivity, ProScanActivity::class.java, null, 2)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with data for request code 2 are handled; the scanner must return the
        // oc_value extra, and empty content is reported as invalid instead of opening the search
        // page.
        if (data != null) {
            if (requestCode == 2) {//二维码扫描
                val content = data.getStringExtra("oc_value")!!
                if (content.isEmpty()) {
                    "此二维码无效！".showToast()
                } else {
                    //跳转搜索界面，搜索当前码所对应的商品
                    val extras = intent.extras!!
                    extras.putString("scanCode", content)
                    jumpNewPage(this, SubSearchProActivity::class.java, extras)
                }
            }
        }
    }


}
