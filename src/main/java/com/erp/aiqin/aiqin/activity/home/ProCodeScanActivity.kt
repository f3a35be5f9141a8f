/*
 * Shows the products that match a scanned barcode as a one-column list, and lets the user scan
 * again to replace those results. onCreate sets the layout and then calls initData. initData
 * attaches the three presenters, builds the adapter over `list`, adds a floating scan button,
 * creates ProductHelper and starts the price-config and barcode-search requests. Each search
 * result is copied into `list` (the adapter's data) and into the helper's proList. The adapter is
 * then refreshed and the helper re-processes the list. Row content depends on the shared
 * mPriceConfigBean at bind time, so any config change needs a rebind. Cart events arriving through
 * receive are forwarded to the helper.
 */
package com.erp.aiqin.aiqin.activity.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductCodeScanBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.business.erp.SpecialSendBean
import com.velvevo.business.erp.ZicaiPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.PermissionCallback
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.mPriceConfigBean
import com.erp.aiqin.aiqin.helper.ProductHelper
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initDirectSendCartButton
import com.erp.aiqin.aiqin.util.setTopMargin
import com.erp.aiqin.aiqin.util.showStoreName
import com.erp.aiqin.aiqin.view.FloatDragView
import com.erp.qiyu.saas.R as SaasR
import kotlinx.android.synthetic.main.activity_pro_code_scan.*

class ProCodeScanActivity : BaseActivity(), ProductView, CartView {

    // Used only to fetch the price configuration in getPriceConfig.
    var zicaiPresenter = ZicaiPresenter()
    private val productPresenter = ProductPresenter()
    private val cartPresenter = CartPresenter()
    // This same instance is handed to the adapter, so every search clears and refills it in place
    // rather than replacing it; otherwise the adapter would keep showing the old list.
    private var list = ArrayList<ProductBean>()
    private var list1 = ArrayList<ProductCodeScanBean>()
    // Holds only the barcode passed in the starting intent; later scans through loadScanSearch
    // search with their own result and leave this unchanged.
    private var barCode = ""
    private var cellMap = SimpleArrayMap<Int, String>()

    // Assigned in initHelper, which initData runs before starting the barcode search, so the
    // search callbacks and receive can use it; touching it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mProductHelper: ProductHelper
    // This override and the ones down to deletProFail only call through to the inherited
    // implementation and add no behaviour of their own.
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super.getDutyListSucess(pageDataBean)
    }

    override fun loadCartKindNum() {
        super.loadCartKindNum()
    }

    override fun loadDeliveryListFail() {
        super.loadDeliveryListFail()
    }

    override fun settleSpecialCartSuccess(orderId: String) {
        super.settleSpecialCartSuccess(orderId)
    }

    override fun loadDirectSendListFail() {
        super.loadDirectSendListFail()
    }

    override fun loadSpecialCartListFail() {
        super.loadSpecialCartListFail()
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super.proSupplierSuccess(pageDataBean)
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super.proPurchaseListSuccess(flashSaleBean)
    }

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        super.proPropertySuccess(beanList)
    }

    override fun proDetailSuccess(productBean: ProductBean) {
        super.proDetailSuccess(productBean)
    }

    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
    }

    override fun proCategorySuccess1(list: List<ProCategoryBean>?, parentId: String, code: String) {
        super.proCategorySuccess1(list, parentId, code)
    }

    override fun proCategorySuccess(list: List<ProCategoryBean>?, parentId: String) {
        super.proCategorySuccess(list, parentId)
    }

    override fun proCategoryFail() {
        super.proCategoryFail()
    }

    override fun proCategoryBrandSucess(
        code: String,
        icon: String,
        name: String,
        defaultNumber: String,
        list: MutableList<CategoryBean>?,
        list1: MutableList<BrandBean>?
    ) {
        super.proCategoryBrandSucess(code, icon, name, defaultNumber, list, list1)
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super.proBrandSuccess(pageDataBean)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
    }

    override fun productListFailure() {
        super.productListFailure()
    }

    override fun settleDeliveryCartSuccess(orderId: String) {
        super.settleDeliveryCartSuccess(orderId)
    }

    override fun loadSpecialCartListSuccess(specialSendBean: SpecialSendBean) {
        super.loadSpecialCartListSuccess(specialSendBean)
    }

    override fun settleDirectCartSuccess(orderId: String, supplyOrderType: String) {
        super.settleDirectCartSuccess(orderId, supplyOrderType)
    }

    override fun deletProFail() {
        super.deletProFail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, because initData reaches `recycler` and
        // `relativeLayout` through synthetic view lookups on this layout.
        setContentView(R.layout.activity_pro_code_scan)
        toolbarStyle(style = 0, title = "扫商品", isShadow = true)
        initData()
    }

    fun initData() {

        mPriceConfigBean.fsoUsePriceNum
        // A value of 0 is raised to 1 so that at least the first price row appears. The adapter's
        // `when` has branches only for 1 to 4, so any other value shows no price row.
        if (mPriceConfigBean.fsoUsePriceNum == 0) {
            mPriceConfigBean.fsoUsePriceNum = 1
        }
        // Presenters are attached before any request is made, so their callbacks have a view to
        // report to.
        productPresenter.attachView(this)
        zicaiPresenter.attachView(this)
        cartPresenter.attachView(this)
        // The caller must put "scan_pro_barcode_list" in the intent; if the extra is missing, the
        // `!!` throws and the screen fails to start.
        barCode = intent.getStringExtra("scan_pro_barcode_list")!!
        // The recycler must get its adapter before initHelper passes the same recycler to the
        // helper, and the helper must exist before the search callback below uses it.
        initRecycler()
        initScan()

        initHelper()
        getPriceConfig()
        productPresenter.proBarcodeSearch("https://api.shop.example/api/product/barcode/search/",
            barCode,
            {
                list.clear()
                list.addAll(it)
                // The UI update is skipped when the synthetic lookup cannot find the recycler, so
                // nothing is bound to a missing view.
                if (recycler != null) {
                    mProductHelper.proList.clear()
                    mProductHelper.proList.addAll(list)
                    recycler.adapter.notifyDataSetChanged()
                    mProductHelper.handleProList()
                }
            },
            {
                // The dialog is not cancelable, and its button calls clickBack, so a failed first
                // search closes the screen instead of leaving an empty list.
                createMsgDialog(
                    this@ProCodeScanActivity,
                    "温馨提示",
                    it,
                    false,
                    null, View.OnClickListener {
                        clickBack()
                    })
            }
        )
    }

    private fun initHelper() {
        // The helper shares this activity's cartPresenter, so cart calls made from the helper go
        // through the presenter attached to this view. At this point `list` is still empty; the
        // real rows arrive in the search callbacks.
        mProductHelper = ProductHelper(this, cartPresenter)
        mProductHelper.recyclerView = recycler
        mProductHelper.proList.clear()
        mProductHelper.proList.addAll(list)
        mProductHelper.handleProList()
    }

    private fun initScan() {
        // Adds a draggable floating scan button over relativeLayout. Tapping it shows the
        // camera-permission explanation first and only then asks for the permission itself.
        FloatDragView.addFloatDragView(
            this,
            relativeLayout,
            R.mipmap.circle_scan,
            false,
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    checkPermissionDialog(
                        this@ProCodeScanActivity,
                        Manifest.permission.CAMERA,
                        "打开”扫一扫“功能，需要开启您的相机权限。"
                    ) {
                        checkPermission(
                            this@ProCodeScanActivity,
                            arrayOf(Manifest.permission.CAMERA),
                            object : PermissionCallback() {
                                override fun onGranted() {
                                    super.onGranted()
                                    // Request code 0X01 must match the branch in onActivityResult
                                    // that reads the scan result.
                                    jumpNewPageForResult(
                                        this@ProCodeScanActivity,
                                        ProScanActivity::class.java,
                                        requestCode = 0X01
                                    )
                                }

                                override fun onDenied(result: Int) {
                                    super.onDenied(result)
                                    showToast("未授予照相机权限")
                                }
                            })
                    }
                }
            })
    }

    private fun getPriceConfig() {
        // Runs alongside the barcode search, so rows may first bind with the old config and then
        // rebind when this callback calls notifyDataSetChanged.
        zicaiPresenter.getConfigPrice("https://api.shop.example/api/product/apply/price/config", {
            // This replaces the shared config object, so the 0→1 adjustment made in initData
            // is applied again to the new object.
            mPriceConfigBean = it
            if (mPriceConfigBean.fsoUsePriceNum == 0) {
                mPriceConfigBean.fsoUsePriceNum = 1
            }
            // The three flags are only ever set to true here. A cell id missing from the list
            // leaves its flag at whatever the fetched object already holds, and ids other than 1
            // to 3 are ignored.
            if (mPriceConfigBean.cellList != null && mPriceConfigBean.cellList?.size ?: 0 > 0) {
                cellMap.clear()
                // cell ids: 1 = storage, 2 = return, 3 = display
                mPriceConfigBean.cellList?.forEach {

                    if (it.id == 1) {
                        mPriceConfigBean.normalCellShow = true
                    } else if (it.id == 2) {
                        mPriceConfigBean.returnCellShow = true
                    } else if (it.id == 3) {
                        mPriceConfigBean.marketCellShow = true
                    }
                }
            }
            // convert reads mPriceConfigBean each time a row is bound, so a rebind is needed for
            // the new price labels and cell rows to show.
            if (recycler != null) {
                recycler.adapter.notifyDataSetChanged()
            }
        })
    }


    private fun initRecycler() {
        val commonAdapter = object : CommonAdapter<ProductBean>(
            this@ProCodeScanActivity,
            R.layout.recycler_item_pro_scan_barcode,
            PUBLIC_IMAGE_LOADER,
            list
        ) {
            // Binds one product row. It fills the text fields, then picks the price and cell rows
            // from mPriceConfigBean, then decides whether price fields are visible, and finally
            // builds the order area for delivery or direct-send products.
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                holder?.setText(SaasR.id.pro_name, t?.productName)
                holder!!.initImageData(SaasR.id.pro_image, t?.imgUrl)
                holder.setText(SaasR.id.product_code, "商品编号：${t?.productCode}")
                holder.setText(R.id.product_barcode, "商品条码：${t?.productBarCode}")
                holder.setText(R.id.product_spec, "规格：${t?.spec}")
                holder.setText(R.id.product_unit, "单位：${t?.unit}")
                holder.setText(R.id.current_stock_qty, "库存数量：${t?.rtMarketQty}")
                holder.setText(R.id.current_stock_price_qty, "库存均价：￥${t?.avgTaxPrice}")
                holder.setText(R.id.market_stock_cell, "陈列仓位：${t?.marketStockCellCode}")
                holder.setText(R.id.return_stock_cell, "退货仓位：${t?.returnStockCellCode}")
                holder.setText(R.id.normal_stock_cell, "存储仓位：${t?.normalStockCellCode}")
                // These cell rows are only ever made visible here and no branch hides them, so
                // while a flag is false the row keeps the visibility it already has.
                if (mPriceConfigBean.normalCellShow) {
                    holder.setVisible(R.id.normal_stock_cell, true)
                }
                if (mPriceConfigBean.returnCellShow) {
                    holder.setVisible(R.id.return_stock_cell, true)
                }
                if (mPriceConfigBean.marketCellShow) {
                    holder.setVisible(R.id.market_stock_cell, true)
                }
                // Shows as many price rows as fsoUsePriceNum says, each labelled from the config.
                // For example, with 2 the rows read "<priceNum1>：￥<price1>" and
                // "<priceNum2>：￥<price2>", and rows 3 and 4 are left untouched.
                when (mPriceConfigBean.fsoUsePriceNum) {
                    1 -> {
                        holder.setVisible(R.id.product_price1_tv, true)
                        holder.setText(R.id.product_price1_tv, "${mPriceConfigBean.priceNum1}：￥${t?.price1}")
                    }
                    2 -> {
                        holder.setVisible(R.id.product_price1_tv, true)
                        holder.setVisible(R.id.product_price2_tv, true)
                        holder.setText(R.id.product_price1_tv, "${mPriceConfigBean.priceNum1}：￥${t?.price1}")
                        holder.setText(R.id.product_price2_tv, "${mPriceConfigBean.priceNum2}：￥${t?.price2}")
                    }
                    3 -> {
                        holder.setVisible(R.id.product_price1_tv, true)
                        holder.setVisible(R.id.product_price2_tv, true)
                        holder.setVisible(R.id.product_price3_tv, true)
                        holder.setText(R.id.product_price1_tv, "${mPriceConfigBean.priceNum1}：￥${t?.price1}")
                        holder.setText(R.id.product_price2_tv, "${mPriceConfigBean.priceNum2}：￥${t?.price2}")
                        holder.setText(R.id.product_price3_tv, "${mPriceConfigBean.priceNum3}：￥${t?.price3}")
                    }
                    4 -> {
                        holder.setVisible(R.id.product_price1_tv, true)
                        holder.setVisible(R.id.product_price2_tv, true)
                        holder.setVisible(R.id.product_price3_tv, true)
                        holder.setVisible(R.id.product_price4_tv, true)
                        holder.setText(R.id.product_price1_tv, "${mPriceConfigBean.priceNum1}：￥${t?.price1}")
                        holder.setText(R.id.product_price2_tv, "${mPriceConfigBean.priceNum2}：￥${t?.price2}")
                        holder.setText(R.id.product_price3_tv, "${mPriceConfigBean.priceNum3}：￥${t?.price3}")
                        holder.setText(R.id.product_price4_tv, "${mPriceConfigBean.priceNum4}：￥${t?.price4}")
                    }
                }
                // The preference defaults to true when unset, which hides the sale price and the
                // average stock price. When it is false, they are shown unless serviceType is not
                // "0" and supplyOrderType is "1".
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setVisible(R.id.product_price_tv, false)
                    holder.setVisible(SaasR.id.product_price, false)
                    holder.setVisible(R.id.current_stock_price_qty, false)
                } else {
                    t!!
                    if (t.serviceType != "0") {
                        if (!t.supplyOrderType.isNullOrEmpty() && t.supplyOrderType == "1") {
                            holder.setVisible(R.id.product_price_tv, false)
                            holder.setVisible(SaasR.id.product_price, false)
                            holder.setVisible(R.id.current_stock_price_qty, false)
                        } else {
                            holder.setVisible(R.id.product_price_tv, true)
                            holder.setVisible(SaasR.id.product_price, true)
                            holder.setVisible(R.id.current_stock_price_qty, true)
                        }
                    } else {
                        holder.setVisible(R.id.product_price_tv, true)
                        holder.setVisible(SaasR.id.product_price, true)
                        holder.setVisible(R.id.current_stock_price_qty, true)
                    }
                }
                t!!
                // Because && binds tighter than ||, the order area is shown when serviceType "0"
                // has a distDcId other than "0", or when serviceType "1" has a supplierId other
                // than "0". Any other combination hides the order area.
                if (t.serviceType == "0" && t.distDcId != "0" || t.serviceType == "1" && t.supplierId != "0") {
                    holder.setVisible(R.id.order_cl, true)
                    holder.showStoreName(
                        if (!t.serviceType.isNullOrEmpty() && t.serviceType != "0") t.supplierName else "总部配送",
                        t.serviceType,
                        t.supplierId,
                        t.supplierName,
                        t.supplierTelephone
                    )
                    if (t.serviceType == "0") {
                        changeDcDistQtyTextColor(
                            t.dcDistQty,
                            t.warnDistQty,
                            getSharedPreBoolean("showDistQty", true),
                            holder.getView<TextView>(SaasR.id.dist_inventory_tv),
                            holder.getView<TextView>(SaasR.id.dist_inventory)
                        )
                        val price = holder.getView<TextView>(SaasR.id.product_price)
                        // A productType "2" product whose minPeriodPrice is not "0.00" is shown as
                        // a min–max price range. Every other product shows the single taxPrice.
                        if (t.productType != null && t.productType == "2" && t.minPeriodPrice != "0.00") {
                            formatProductPrice(price, t.minPeriodPrice, t.maxPeriodPrice)
                        } else {
                            formatProductPrice(price, t.taxPrice)
                        }
                        initDeliveryCartButton(
                            this@ProCodeScanActivity,
                            holder,
                            cartPresenter,
                            t.orderQty,
                            t.productId,
                            t.distDcId,
                            t
                        )
                    } else {
                        // For direct-send products the stock line always shows the fixed "stock
                        // sufficient" text, with no quantity. The price is formatted with
                        // formatMoney and the direct-send cart button is used.
                        holder.setVisible(SaasR.id.dist_inventory_tv, true)
                        holder.setVisible(SaasR.id.dist_inventory, false)
                        val numTV = holder.getView<TextView>(SaasR.id.dist_inventory_tv)
                        numTV.text = "库存充足"
                        numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_6))
                        holder.setText(SaasR.id.product_price, formatMoney(this@ProCodeScanActivity, t.taxPrice))
                        initDirectSendCartButton(this@ProCodeScanActivity, holder, cartPresenter, t)
                    }
                } else {
                    holder.setVisible(R.id.order_cl, false)
                }
            }
        }
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this@ProCodeScanActivity, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(isLeft = false, isTop = false, isBottom = false)
        )
        recycler.isShowReturnTop = false
        recycler.adapter = commonAdapter
    }
    // Writes the distribution-stock label and value for a row. num and warnQtyStr are parsed with
    // toFloat().toInt(), which truncates, so "12.7" becomes 12. An empty num or "-" counts as 0,
    // and a missing warn value counts as 100. When showDistQty is false, textView must be
    // non-null.
    fun changeDcDistQtyTextColor(
        num: String, warnQtyStr: String?, showDistQty: Boolean, numTV: TextView?, textView: TextView?
    ) {
        try {
            val distQty = if (num.isNotEmpty() && num != "-") {
                num.toFloat().toInt()
            } else 0

            val warnQty = if (warnQtyStr.isNullOrEmpty()) {
                100
            } else {
                warnQtyStr.toFloat().toInt()
            }
            if (showDistQty) {
                textView?.visibility = View.VISIBLE
                numTV?.text = "可配库存："
                numTV?.setTextColor(numTV.context.resources.getColor(R.color.tv_text_3))
                textView?.text = num
                // Example: num "35" with no warn value gives 35 < 100, so the number is shown in
                // red. num "150" with the same default is shown in the normal colour.
                if (distQty < warnQty) {
                    textView?.setTextColor(textView.context.resources.getColor(R.color.colorRed))
                } else {
                    textView?.setTextColor(textView.context.resources.getColor(R.color.tv_text_9))
                }
            } else {
                textView!!.visibility = View.GONE
                // With quantities hidden, the shown text depends on distQty. At 0 or below the row
                // reads out of stock in red. From 1 up to limitDistQty it shows the exact number.
                // Above limitDistQty it shows "stock sufficient"; for example, 150 with the
                // default limit of "100" shows "stock sufficient".
                if (distQty <= 0) {
                    numTV?.text = "暂时无货"
                    numTV?.setTextColor(numTV.context.resources.getColor(R.color.colorRed))
                } else if (distQty <= getSharedPreString("limitDistQty", "100").toInt()) {
                    textView.visibility = View.VISIBLE
                    textView.text = "$distQty"
                    textView.setTopMargin(0)
                    textView.setTextColor(textView.resources.getColor(R.color.tv_text_6))
                    val tp = textView.paint
                    tp.isFakeBoldText = false
                    numTV!!.text = "可配库存："
                    numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_3))
                } else {
                    if (numTV != null) {
                        numTV.text = "库存充足"
                        numTV.setTextColor(numTV.context.resources.getColor(R.color.tv_text_6))
                    } else {
                        textView.visibility = View.VISIBLE
                        textView.text = "库存充足"
                    }
                }
            }
        } catch (e: NumberFormatException) {
            // Reached when a quantity string is not numeric. The raw num is shown if quantities
            // are visible; otherwise the row shows "stock sufficient".
            if (showDistQty) {
                textView?.text = "$num"
            } else {
                textView?.setTextColor(textView.context.resources.getColor(R.color.tv_text_6))
                textView?.text = "库存充足"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data Intent, such as when the scanner returns without a result, is ignored. In
        // that case the current list stays as it is.
        if (data != null) {

            when (requestCode) {
                0X01 -> {
                    // The scanner must return the "oc_value" extra; if it is absent, the `!!`
                    // throws. An empty value is treated as an invalid code and only triggers a
                    // toast.
                    val result = data.getStringExtra("oc_value")!!
                    if (result.isEmpty()) {
                        showToast("此二维码无效！")
                    } else {
                        loadScanSearch(result)
                    }
                }

            }
        }
    }

    // Repeats the first search with a newly scanned code and replaces the list in the same way. On
    // failure the dialog has no button action, so the screen stays open with the previous results.
    private fun loadScanSearch(result: String) {
        productPresenter.proBarcodeSearch("https://api.shop.example/api/product/barcode/search/",result,
        {
            list.clear()
            list.addAll(it)
            if (recycler != null) {
                mProductHelper.proList.clear()
                mProductHelper.proList.addAll(list)
                recycler.adapter.notifyDataSetChanged()
                mProductHelper.handleProList()
            }
        },{
                createMsgDialog(
                    this@ProCodeScanActivity,
                    "温馨提示",
                    it,
                    false
                )
        }
        )
    }

    // Cart updates are handled by the base class first and then passed to the helper, which
    // updates the matching rows in its proList.
    override fun receive(
        type: String,
        proIdList: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, proIdList, orderQty, index, any)
        mProductHelper.receive(type, proIdList, orderQty, index, any)
    }
}
