/*
 * Implements a product filter screen that other screens open for a result. The caller sends a
 * "from" tag and the current filter values as extras. initView reads only the extras that tag
 * expects. Each lateinit field that ends up initialized switches on its row and acts as that row's
 * presence flag for the rest of the activity. Rows are edited in three ways: by typing, by wheel
 * dialogs filled from fixed maps or presenter data, or by picker screens whose results arrive in
 * onActivityResult. The toolbar action resets the visible rows, and the filter button returns an
 * Intent that carries back only the keys of the rows that were shown.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.ProSupplierActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.business.ServiceTypeBean
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.getServiceTypeList
import com.erp.aiqin.aiqin.util.initFilterEditText

/**
 * 商品筛选页面
 */
class ProFilterActivity : BaseActivity(), ProductView,PreOrderView {
    /**
     * The "from" tag of the caller. It selects which extras initView reads, and in
     * onActivityResult it decides whether category and brand results fill the plain fields or the
     * "1" fields used by the two pre-order callers.
     */
    private lateinit var type: String
    private val productPresenter = ProductPresenter()
    private val preOrderPresenter = PreOrderPresenter()
    private lateinit var productCategoryCode: String
    /**
     * categoryCode and brandId start as empty strings, so unlike the lateinit fields they never
     * control a row. Only the TypeOrderNewCheckActivity branch assigns them, and they are only
     * forwarded in the bundle sent to SecondCategoryActivity.
     */
    private var categoryCode = ""
    private var brandId = ""
    private lateinit var productBrandId: String
    private lateinit var productPropertyId: String
    /**
     * Property display names kept parallel to propertyList: entry i here is the name of
     * propertyList[i], so a wheel index can be used in both.
     */
    private lateinit var propertyArray: Array<String>
    /**
     * Built lazily on the first showBizTypeDialog call from bizTypeList, index for index, so the
     * picked wheel index also selects the bean that supplies the service type value.
     */
    lateinit var bizTypeArray: Array<String>
    private lateinit var productCategoryCode1: String
    private lateinit var productBrandId1: String
    private lateinit var bandId: String
    private lateinit var clothnameId: String
    private lateinit var seasonId: String
    /**
     * Service type beans created once when the activity is constructed. The order of this list
     * fixes the order of the business type wheel.
     */
    private val bizTypeList: ArrayList<ServiceTypeBean> = getServiceTypeList()
    private var switch_: Boolean = true
    /**
     * Caches season id to name pairs after the first non-empty fetch, so later taps skip the
     * request. Insertion order sets the wheel order and lets the wheel index be mapped back to the
     * id.
     */
    private var reasonMap:LinkedHashMap<String,String> = LinkedHashMap()
    /**
     * Band id to name cache, with the same fill-once rule and ordering role as reasonMap.
     */
    private var bandMap:LinkedHashMap<String,String> = LinkedHashMap()

    /**
     * These filter values have no defaults. Whether one is initialized is the only sign that the
     * caller supplied it, and initView, the reset handler and the filter button each check that
     * with isInitialized before touching the matching row.
     */
    lateinit var productCondition: String
    lateinit var rTMarketQty: String
    lateinit var rTMarketQtyCondtion: String
    lateinit var productCategoryName: String
    lateinit var productBrandName: String
    lateinit var productPropertyName: String
    lateinit var saleStatus: String
    lateinit var useStatus: String
    lateinit var distType: String
    lateinit var start: String
    lateinit var end: String
    lateinit var productSupplierName: String
    private lateinit var productSupplierId: String
    lateinit var soStatus: String
    lateinit var productServiceTypeName: String
    private lateinit var productServiceType: String
    lateinit var cellDescription: String
    lateinit var dcId: String
    lateinit var dcIdName: String
    lateinit var havingStock: String
    lateinit var productCategoryName1: String
    lateinit var productBrandName1: String
    lateinit var clothname: String
    lateinit var season: String
    lateinit var band: String
    lateinit var sex: String
    lateinit var distQty:String

    /**
     * Code to label maps. Each is built by its init function only when its row is shown, so
     * reading one for a hidden row would throw. Keys are the codes sent back to the caller, and
     * values are the labels displayed.
     */
    lateinit var rtMarketQcMap: LinkedHashMap<String, String>
    lateinit var saleStatusMap: LinkedHashMap<String, String>
    lateinit var useStatusMap: LinkedHashMap<String, String>
    lateinit var distTypeMap: LinkedHashMap<String, String>
    lateinit var soStatusMap: LinkedHashMap<String, String>
    lateinit var stockMap: LinkedHashMap<String, String>
    private lateinit var sexMap: LinkedHashMap<String, String>

    /**
     * The layout must be set before initView, because initView looks up views. initListener runs
     * after initView so that the reset and filter handlers see which fields initView initialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_filter)
        toolbarStyle(1, "商品筛选", "重置", null, null,
            true)
        initView()
        initListener()
    }

    private fun initView() {

        // The "from" extra is required, and !! throws if it is absent. A tag that matches no
        // branch leaves every lateinit field unset, so no row appears and the filter button
        // returns an Intent without extras.
        type = intent.getStringExtra("from")!!
        // Each branch reads exactly the extras its caller is expected to send. Any extra listed in
        // the matching branch must be present, or its !! throws while the screen is being built.
        when (type) {
            "TypeProListActivity1" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productBrandName = intent.getStringExtra("productBrandName")!!
                productBrandId = intent.getStringExtra("productBrandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                productServiceTypeName = intent.getStringExtra("productServiceTypeName")!!
                productServiceType = intent.getStringExtra("productServiceType")!!
                havingStock = intent.getStringExtra("havingStock")!!
            }
            "TypeProListActivity2" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                productServiceTypeName = intent.getStringExtra("productServiceTypeName")!!
                productServiceType = intent.getStringExtra("productServiceType")!!
                havingStock = intent.getStringExtra("havingStock")!!
            }
            "PromoteProductActivity", "CollectListActivity", "SellingRecommendActivity",
            "PreOrdProductActivity", "OrderNewCheckActivity" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                productBrandName = intent.getStringExtra("productBrandName")!!
                productBrandId = intent.getStringExtra("productBrandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                // PreOrdProductActivity shares this branch but sends no stock flag, so its stock
                // row stays hidden and havingStock is never returned.
                if (type != "PreOrdProductActivity"){
                    havingStock = intent.getStringExtra("havingStock")!!
                }
            }
            "ShortageGoodsActivity" -> {
                // This caller sets rTMarketQty without rTMarketQtyCondtion. Later that selects the
                // plain quantity row (rl_stock_show) rather than the condition-plus-number row.
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                rTMarketQty = intent.getStringExtra("rTMarketQty")!!
                distQty = intent.getStringExtra("distQty")!!
                // The condition arrow icon is hidden for this caller only, since no condition
                // picker applies to its quantity field.
                findViewById<ImageView>(R.id.rtMarketCondtion_icon).visibility = View.INVISIBLE
            }
            "StockCheckActivity" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                productBrandName = intent.getStringExtra("productBrandName")!!
                productBrandId = intent.getStringExtra("productBrandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                rTMarketQty = intent.getStringExtra("rTMarketQty")!!
                rTMarketQtyCondtion = intent.getStringExtra("rTMarketQtyCondtion")!!
                saleStatus = intent.getStringExtra("saleStatus")!!
                useStatus = intent.getStringExtra("useStatus")!!
                distType = intent.getStringExtra("distType")!!
            }
            "DirectProductActivity" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                productBrandName = intent.getStringExtra("productBrandName")!!
                productBrandId = intent.getStringExtra("productBrandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                productSupplierName = intent.getStringExtra("productSupplierName")!!
                productSupplierId = intent.getStringExtra("productSupplierId")!!
                soStatus = intent.getStringExtra("soStatus")!!
                start = intent.getStringExtra("start")!!
                end = intent.getStringExtra("end")!!
                switch_ = intent.getBooleanExtra("switch", true)
            }
            "SpecialProListActivity" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                productBrandName = intent.getStringExtra("productBrandName")!!
                productBrandId = intent.getStringExtra("productBrandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                dcId = intent.getStringExtra("dcId")!!
                dcIdName = intent.getStringExtra("dcIdName")!!
                cellDescription = intent.getStringExtra("cellDescription")!!
            }
            "PlatformBusinessActivity" -> {
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                productBrandName = intent.getStringExtra("productBrandName")!!
                productBrandId = intent.getStringExtra("productBrandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                soStatus = intent.getStringExtra("soStatus")!!
                start = intent.getStringExtra("start")!!
                end = intent.getStringExtra("end")!!
                switch_ = intent.getBooleanExtra("switch", true)
            }
            "TypeOrderNewCheckActivity"->{
                productCondition = intent.getStringExtra("productCondition")!!
                productCategoryName = intent.getStringExtra("productCategoryName")!!
                productCategoryCode = intent.getStringExtra("productCategoryCode")!!
                // These two values are not displayed. They only ride along to
                // SecondCategoryActivity when the category row is tapped.
                categoryCode = intent.getStringExtra("categoryCode")!!
                brandId = intent.getStringExtra("brandId")!!
                productPropertyName = intent.getStringExtra("productPropertyName")!!
                productPropertyId = intent.getStringExtra("productPropertyId")!!
                havingStock = intent.getStringExtra("havingStock")!!
            }
            "PreOrdAddProductActivity","PreOrdTopActivity" ->{
                // The pre-order callers use the separate "1" category and brand fields plus cloth
                // and season. Only PreOrdAddProductActivity also sends the band pair.
                productCategoryName1 = intent.getStringExtra("productCategoryName1")!!
                productCategoryCode1 = intent.getStringExtra("productCategoryCode1")!!
                productBrandName1 = intent.getStringExtra("productBrandName1")!!
                productBrandId1 = intent.getStringExtra("productBrandId1")!!
                clothname = intent.getStringExtra("clothname")!!
                clothnameId = intent.getStringExtra("clothnameId")!!
                season = intent.getStringExtra("season")!!
                seasonId = intent.getStringExtra("seasonId")!!
                if(type=="PreOrdAddProductActivity"){
                    band = intent.getStringExtra("band")!!
                    bandId = intent.getStringExtra("bandId")!!
                }
            }
        }
        // The condition text is typed freely. The filter button reads it back from the EditText,
        // trimmed, rather than from this field, so edits count even though the field is not
        // updated while typing.
        if (this::productCondition.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proCondition).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.proCondition), true)
            findViewById<VelveVoEditText>(R.id.proCondition).editText.setText(productCondition)
        }
        // The supplier row opens ProSupplierActivity with PFA_REQUEST_CODE_SUPPLIER, and the
        // chosen name and id come back through onActivityResult.
        if (this::productSupplierName.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_supplier).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.supplier))
            findViewById<VelveVoEditText>(R.id.supplier).editText.setText(productSupplierName)
            findViewById<RelativeLayout>(R.id.rl_supplier).setOnClickListener {
                jumpNewPageForResult(
                        this,
                        ProSupplierActivity::class.java,
                        requestCode = PFA_REQUEST_CODE_SUPPLIER
                )
            }
            // The same navigation is bound on the inner EditText as well as on the row layout, so
            // tapping either one opens the picker.
            findViewById<VelveVoEditText>(R.id.supplier).editText.setOnClickListener {
                jumpNewPageForResult(
                    this,
                    ProSupplierActivity::class.java,
                    requestCode = PFA_REQUEST_CODE_SUPPLIER
                )
            }
            // Clearing the field empties both the id and the name, so the filter button then
            // returns empty strings for the supplier rather than the old choice.
            findViewById<VelveVoEditText>(R.id.supplier).setClearListener { v ->
                productSupplierId = ""
                productSupplierName = ""
            }
        }
        if (this::productCategoryName.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proCategory).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.proCategory))
            findViewById<VelveVoEditText>(R.id.proCategory).editText.setText(productCategoryName)
            // For TypeOrderNewCheckActivity the second-level category screen opens with the
            // literal request code 0. That equals PFA_REQUEST_CODE_CATEGORY, so its result is
            // handled by the same category branch in onActivityResult. Every other caller opens
            // ProCategoryActivity.
            findViewById<RelativeLayout>(R.id.rl_proCategory).setOnClickListener {
                if(type == "TypeOrderNewCheckActivity"){
                    val bundle = Bundle()
                    bundle.putString("categoryCode",categoryCode)
                    bundle.putString("brandId",brandId)
                    jumpNewPageForResult(
                        this,
                        SecondCategoryActivity::class.java,
                        bundle, 0
                    )
                }else{
                    jumpNewPageForResult(
                        this,
                        ProCategoryActivity::class.java,
                        requestCode = PFA_REQUEST_CODE_CATEGORY
                    )
                }
            }
            // This repeats the row click logic on the EditText, so both targets choose between the
            // same two category screens by the same rule.
            findViewById<VelveVoEditText>(R.id.proCategory).editText.setOnClickListener {
                if(type == "TypeOrderNewCheckActivity"){
                    val bundle = Bundle()
                    bundle.putString("categoryCode",categoryCode)
                    bundle.putString("brandId",brandId)
                    jumpNewPageForResult(
                        this,
                        SecondCategoryActivity::class.java,
                        bundle, 0
                    )
                }else{
                    jumpNewPageForResult(
                        this,
                        ProCategoryActivity::class.java,
                        requestCode = PFA_REQUEST_CODE_CATEGORY
                    )
                }
            }
            // This resets the code and the name together, keeping the pair consistent in the
            // returned extras.
            findViewById<VelveVoEditText>(R.id.proCategory).setClearListener { v ->
                productCategoryCode = ""
                productCategoryName = ""
            }
        }

        // The distribution quantity is a plain EditText. Its current text, not the distQty field,
        // is what the filter button returns.
        if (this::distQty.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_disQty).visibility = View.VISIBLE
            findViewById<EditText>(R.id.disQty_number).setText(distQty)
        }

        // Both the quantity and its comparison operator must be present for the condition row.
        // With ">=" and "5", for example, the message hint is hidden, the label mapped from ">="
        // is shown, and the number field shows 5. If either value is empty, the hint stays
        // visible.
        if (this::rTMarketQty.isInitialized && this::rTMarketQtyCondtion.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_rtMarket).visibility = View.VISIBLE
            initRtMarketQc()
            if(rTMarketQtyCondtion != "" && rTMarketQty != "") {
                findViewById<TextView>(R.id.rtMarketMsg).visibility = View.GONE
                findViewById<TextView>(R.id.rtMarketCondtion).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rtMarketCondtion).text =
                    rtMarketQcMap[rTMarketQtyCondtion]
                findViewById<EditText>(R.id.rtMarketNum).visibility = View.VISIBLE
                findViewById<EditText>(R.id.rtMarketNum).setText(rTMarketQty)
            }
            // Picking the operator is delegated to RtMarketClickListener, which is given this
            // activity.
            findViewById<RelativeLayout>(R.id.rl_rtMarket).setOnClickListener(RtMarketClickListener(this))
        }else if (this::rTMarketQty.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_stock_show).visibility = View.VISIBLE
            findViewById<EditText>(R.id.stock_show_input).setText(rTMarketQty)
        }
        // The brand row follows the supplier pattern: the layout and the EditText both open
        // ProBrandActivity, and the clear listener empties the id and name pair.
        if (this::productBrandName.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proBrand).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.proBrand))
            findViewById<VelveVoEditText>(R.id.proBrand).editText.setText(productBrandName)
            findViewById<RelativeLayout>(R.id.rl_proBrand).setOnClickListener {
                jumpNewPageForResult(
                    this,
                    ProBrandActivity::class.java,
                    requestCode = PFA_REQUEST_CODE_BRAND
                )
            }
            findViewById<VelveVoEditText>(R.id.proBrand).editText.setOnClickListener {
                jumpNewPageForResult(
                    this,
                    ProBrandActivity::class.java,
                    requestCode = PFA_REQUEST_CODE_BRAND
                )
            }
            findViewById<VelveVoEditText>(R.id.proBrand).setClearListener { v ->
                productBrandId = ""
                productBrandName = ""
            }
        }
        // Property choices come from a server list, which is loaded on the first tap by
        // showPropertyDialog and reused afterwards.
        if (this::productPropertyName.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proProperty).visibility = View.VISIBLE

            initFilterEditText(findViewById<VelveVoEditText>(R.id.proProperty))
            findViewById<VelveVoEditText>(R.id.proProperty).editText.setText(productPropertyName)
            findViewById<RelativeLayout>(R.id.rl_proProperty).setOnClickListener {
                showPropertyDialog()
            }
            findViewById<VelveVoEditText>(R.id.proProperty).editText.setOnClickListener {
                showPropertyDialog()
            }
            findViewById<VelveVoEditText>(R.id.proProperty).setClearListener { v ->
                productPropertyId = ""
                productPropertyName = ""
            }
        }
        // Business types come from the local bizTypeList, so no request is needed before the wheel
        // opens.
        if (this::productServiceTypeName.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proBizType).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.proBizType))
            findViewById<VelveVoEditText>(R.id.proBizType).editText.setText(productServiceTypeName)
            findViewById<RelativeLayout>(R.id.rl_proBizType).setOnClickListener {
                showBizTypeDialog()
            }
            findViewById<VelveVoEditText>(R.id.proBizType).editText.setOnClickListener {
                showBizTypeDialog()
            }
            findViewById<VelveVoEditText>(R.id.proBizType).setClearListener { v ->
                productServiceTypeName = ""
                productServiceType = ""
            }
        }

        // The label is looked up by code. A code that is not a key of saleStatusMap yields null,
        // which shows as a blank label.
        if (this::saleStatus.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_saleState).visibility = View.VISIBLE
            initSaleStatus()
            findViewById<TextView>(R.id.saleState).text = saleStatusMap[saleStatus]
            // Changing the status is delegated to SaleStatusClickListener with this activity. The
            // filter button returns whatever saleStatus holds at that time.
            findViewById<RelativeLayout>(R.id.rl_saleState).setOnClickListener(SaleStatusClickListener(this))
        }

        if (this::useStatus.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_useState).visibility = View.VISIBLE
            initUseStatus()
            findViewById<TextView>(R.id.useState).text = useStatusMap[useStatus]
            findViewById<RelativeLayout>(R.id.rl_useState).setOnClickListener(UseStatusClickListener(this))
        }
        // Same pattern as the sale status row: the code comes from the caller, the label comes
        // from distTypeMap, and the change comes through DistTypeClickListener.
        if (this::distType.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_distType).visibility = View.VISIBLE
            initDistType()
            findViewById<TextView>(R.id.tv_distType).text = distTypeMap[distType]
            findViewById<RelativeLayout>(R.id.rl_distType).setOnClickListener(DistTypeClickListener(this))
        }
        if (this::soStatus.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_soStatus).visibility = View.VISIBLE
            initSoStatus()
            findViewById<TextView>(R.id.soState).text = soStatusMap[soStatus]
            findViewById<RelativeLayout>(R.id.rl_soStatus).setOnClickListener(SoStatusClickListener(this))
        }
        // The date row appears only when the caller sent both ends. The filter button later reads
        // the two TextViews, so dates set by the picker listeners are returned through the
        // displayed text.
        if (this::start.isInitialized&&this::end.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_direct_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.direct_start_time).text = start
            findViewById<TextView>(R.id.direct_end_time).text = end
            findViewById<TextView>(R.id.direct_start_time).setOnClickListener(StartTimeClickListener(this))
            findViewById<TextView>(R.id.direct_end_time).setOnClickListener(EndDatePickerListener(this))
        }

        // The description is free text and is read back trimmed from the EditText when the filter
        // is applied.
        if (this::cellDescription.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_cell_description).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.cell_description), true)
            findViewById<VelveVoEditText>(R.id.cell_description).editText.setText(cellDescription)
        }

        // The DC row shows the name but keeps the id for the result. DcProActivity is opened with
        // PFA_REQUEST_CODE_DC, and its result arrives under productDcName and productDcId.
        if (this::dcId.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_dc_id).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.dc_id))
            findViewById<VelveVoEditText>(R.id.dc_id).editText.setText(dcIdName)
            findViewById<RelativeLayout>(R.id.rl_dc_id).setOnClickListener {
                jumpNewPageForResult(
                    this,
                    DcProActivity::class.java,
                    requestCode = PFA_REQUEST_CODE_DC
                )
            }
            findViewById<VelveVoEditText>(R.id.dc_id).editText.setOnClickListener {
                jumpNewPageForResult(
                    this,
                    DcProActivity::class.java,
                    requestCode = PFA_REQUEST_CODE_DC
                )
            }
            findViewById<VelveVoEditText>(R.id.dc_id).setClearListener { v ->
                dcId = ""
                dcIdName = ""
            }
        }

        // The stock flag uses stockMap, where "0" and "1" are the two wheel entries. Selection is
        // delegated to StockWheelListener.
        if (this::havingStock.isInitialized){
            findViewById<RelativeLayout>(R.id.rl_stock).visibility = View.VISIBLE
            initStock()
            findViewById<TextView>(R.id.stock).text = stockMap[havingStock]
            findViewById<RelativeLayout>(R.id.rl_stock).setOnClickListener(StockWheelListener(this))
        }
        // The pre-order category row passes isCloth=true to ProCategoryActivity under the shared
        // category request code. onActivityResult routes the result into the "1" fields because
        // type is one of the two pre-order tags.
        if (this::productCategoryName1.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proCategory1).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.proCategory1))
            findViewById<VelveVoEditText>(R.id.proCategory1).editText.setText(productCategoryName1)
            findViewById<RelativeLayout>(R.id.rl_proCategory1).setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isCloth",true)
                jumpNewPageForResult(
                        this,
                        ProCategoryActivity::class.java,
                        bundle, PFA_REQUEST_CODE_CATEGORY
                )
            }
            findViewById<VelveVoEditText>(R.id.proCategory1).editText.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isCloth",true)
                jumpNewPageForResult(
                        this,
                        ProCategoryActivity::class.java,
                        bundle, PFA_REQUEST_CODE_CATEGORY
                )
            }
            findViewById<VelveVoEditText>(R.id.proCategory1).setClearListener { v ->
                productCategoryCode1 = ""
                productCategoryName1 = ""
            }
        }
        // The pre-order brand row opens ProBrandActivity with isCloth=true. Its result is routed
        // to productBrandName1 and productBrandId1 by the same type check.
        if (this::productBrandName1.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proBrand1).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.proBrand1))
            findViewById<VelveVoEditText>(R.id.proBrand1).editText.setText(productBrandName1)
            findViewById<RelativeLayout>(R.id.rl_proBrand1).setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isCloth",true)
                jumpNewPageForResult(
                        this,
                        ProBrandActivity::class.java,
                        bundle, PFA_REQUEST_CODE_BRAND
                )
            }
            findViewById<VelveVoEditText>(R.id.proBrand1).editText.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isCloth",true)
                jumpNewPageForResult(
                        this,
                        ProBrandActivity::class.java,
                        bundle, PFA_REQUEST_CODE_BRAND
                )
            }
            findViewById<VelveVoEditText>(R.id.proBrand1).setClearListener { v ->
                productBrandId1 = ""
                productBrandName1 = ""
            }
        }
        // The cloth row opens ProClothActivity with PFA_REQUEST_CODE_CLOTH. The filter button
        // returns the EditText text as the name and clothnameId as the id.
        if (this::clothname.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_pre_clothname).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.pre_clothname))
            findViewById<VelveVoEditText>(R.id.pre_clothname).editText.setText(clothname)
            findViewById<RelativeLayout>(R.id.rl_pre_clothname).setOnClickListener {
                jumpNewPageForResult(
                        this,
                        ProClothActivity::class.java,
                        requestCode = PFA_REQUEST_CODE_CLOTH
                )
            }
            findViewById<VelveVoEditText>(R.id.pre_clothname).editText.setOnClickListener {
                jumpNewPageForResult(
                        this,
                        ProClothActivity::class.java,
                        requestCode = PFA_REQUEST_CODE_CLOTH
                )
            }
            findViewById<VelveVoEditText>(R.id.pre_clothname).setClearListener { v ->
                clothname = ""
                clothnameId = ""
            }
        }
        // Tapping the season row fetches the season list once and then shows a wheel. The
        // selection updates seasonId and the displayed text, and the displayed text is what gets
        // returned as season.
        if (this::season.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_pre_reason).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.pre_reason))
            findViewById<VelveVoEditText>(R.id.pre_reason).editText.setText(season)
            findViewById<RelativeLayout>(R.id.rl_pre_reason).setOnClickListener {
                loadReasonData()
            }
            findViewById<VelveVoEditText>(R.id.pre_reason).editText.setOnClickListener {
                loadReasonData()
            }
            findViewById<VelveVoEditText>(R.id.pre_reason).setClearListener { v ->
                season = ""
                seasonId = ""
            }
        }
        // The band row works like the season row, but fetches through getBandData and caches the
        // result in bandMap.
        if (this::band.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_pre_band).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.pre_band))
            findViewById<VelveVoEditText>(R.id.pre_band).editText.setText(band)
            findViewById<RelativeLayout>(R.id.rl_pre_band).setOnClickListener {
                loadBandData()
            }
            findViewById<VelveVoEditText>(R.id.pre_band).editText.setOnClickListener {
                loadBandData()
            }
            findViewById<VelveVoEditText>(R.id.pre_band).setClearListener { v ->
                band = ""
                bandId = ""
            }
        }
        // The sex labels are built here before the row is wired, because showSexDialog reads
        // sexMap.
        if (this::sex.isInitialized) {
            initSex()
            findViewById<RelativeLayout>(R.id.rl_pre_sex).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.pre_sex))
            findViewById<VelveVoEditText>(R.id.pre_sex).editText.setText(sex)
            findViewById<RelativeLayout>(R.id.rl_pre_sex).setOnClickListener {
                showSexDialog()
            }
            findViewById<VelveVoEditText>(R.id.pre_sex).editText.setOnClickListener {
                showSexDialog()
            }
            findViewById<VelveVoEditText>(R.id.pre_sex).setClearListener { v ->
                sex = ""
            }
        }
    }

    /**
     * This binds the toolbar reset and the filter button. Both act only on rows whose field
     * initView initialized.
     */
    private fun initListener() {
        // Reset puts every visible row back to its neutral value: empty text for pickers and free
        // text, "-1" for status codes, "0" for stock. It neither closes the screen nor returns a
        // result.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            if (this::productCondition.isInitialized) {
                productCondition = ""
                findViewById<VelveVoEditText>(R.id.proCondition).editText.setText("")
            }
            if (this::productCategoryName.isInitialized) {
                productCategoryName = ""
                productCategoryCode = ""
                findViewById<VelveVoEditText>(R.id.proCategory).editText.setText("")
            }
            // For the condition row, reset blanks both values and brings back the placeholder
            // message, undoing what initView showed when both were non-empty.
            if (this::rTMarketQty.isInitialized && this::rTMarketQtyCondtion.isInitialized) {
                findViewById<TextView>(R.id.rtMarketMsg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rtMarketCondtion).visibility = View.GONE
                findViewById<EditText>(R.id.rtMarketNum).visibility = View.GONE
                findViewById<EditText>(R.id.rtMarketNum).setText("")
                rTMarketQtyCondtion = ""
                rTMarketQty = ""
            }else if (this::rTMarketQty.isInitialized){
                // The plain quantity row resets to "3" rather than to an empty string.
                rTMarketQty = "3"
                findViewById<EditText>(R.id.stock_show_input).setText(rTMarketQty)
            }
            if (this::distQty.isInitialized){
                distQty = ""
                findViewById<EditText>(R.id.disQty_number).setText("")
            }
            if (this::productBrandName.isInitialized) {
                productBrandName = ""
                productBrandId = ""
                findViewById<VelveVoEditText>(R.id.proBrand).editText.setText("")
            }
            if (this::productPropertyName.isInitialized) {
                productPropertyId = ""
                productPropertyName = ""
                findViewById<VelveVoEditText>(R.id.proProperty).editText.setText("")
            }
            // "-1" is the key mapped to the all-items label in saleStatusMap, useStatusMap,
            // distTypeMap and soStatusMap, so these rows reset to "all".
            if (this::saleStatus.isInitialized) {
                saleStatus = "-1"
                findViewById<TextView>(R.id.saleState).text = saleStatusMap[saleStatus]
            }
            if (this::useStatus.isInitialized) {
                useStatus = "-1"
                findViewById<TextView>(R.id.useState).text = useStatusMap[useStatus]
            }
            if (this::distType.isInitialized) {
                distType = "-1"
                findViewById<TextView>(R.id.tv_distType).text = distTypeMap[distType]
            }
            if (this::productSupplierName.isInitialized) {
                productSupplierId = ""
                productSupplierName = ""
                findViewById<VelveVoEditText>(R.id.supplier).editText.setText("")
            }
            if (this::productServiceTypeName.isInitialized) {
                productServiceType = ""
                productServiceTypeName = ""
                findViewById<VelveVoEditText>(R.id.proBizType).editText.setText("")
            }
            // Only start is checked here, because initView shows the date row only when start and
            // end are both set, so end is initialized whenever start is. The hints are restored
            // because the text is cleared.
            if (this::start.isInitialized){
                start = ""
                end = ""
                findViewById<TextView>(R.id.direct_start_time).text = ""
                findViewById<TextView>(R.id.direct_end_time).text = ""
                findViewById<TextView>(R.id.direct_start_time).hint = getString(R.string.account_time_start)
                findViewById<TextView>(R.id.direct_end_time).hint = getString(R.string.account_time_end)
            }

            if (this::soStatus.isInitialized){
                soStatus = "-1"
                findViewById<TextView>(R.id.soState).text = soStatusMap[soStatus]
            }

            if (this::cellDescription.isInitialized){
                cellDescription = ""
                findViewById<VelveVoEditText>(R.id.cell_description).editText.setText("")
            }

            // Here the DC pair is guarded by dcIdName, while initView guards it by dcId. The
            // SpecialProListActivity branch always sets the two together.
            if (this::dcIdName.isInitialized){
                dcIdName = ""
                dcId = ""
                findViewById<VelveVoEditText>(R.id.dc_id).editText.setText("")
            }

            if (this::havingStock.isInitialized) {
                // "0" is the all-items key in stockMap, so the row goes back to showing every
                // product.
                havingStock = "0"
                findViewById<TextView>(R.id.stock).text = stockMap[havingStock]
            }
            if (this::productCategoryName1.isInitialized) {
                productCategoryName1 = ""
                productCategoryCode1 = ""
                findViewById<VelveVoEditText>(R.id.proCategory1).editText.setText("")
            }
            if (this::productBrandName1.isInitialized) {
                productBrandName1 = ""
                productBrandId1 = ""
                findViewById<VelveVoEditText>(R.id.proBrand1).editText.setText("")
            }
            if (this::clothname.isInitialized) {
                clothname = ""
                clothnameId = ""
                findViewById<VelveVoEditText>(R.id.pre_clothname).editText.setText("")
            }
            if (this::season.isInitialized) {
                season = ""
                seasonId = ""
                findViewById<VelveVoEditText>(R.id.pre_reason).editText.setText("")
            }
            if (this::band.isInitialized) {
                band = ""
                bandId = ""
                findViewById<VelveVoEditText>(R.id.pre_band).editText.setText("")
            }
            if (this::sex.isInitialized) {
                sex = ""
                findViewById<VelveVoEditText>(R.id.pre_sex).editText.setText("")
            }
        }
        // The filter button builds the result from the visible rows, sets RESULT_OK and closes the
        // screen. The caller receives only the keys for the rows it enabled.
        findViewById<Button>(R.id.filter).setOnClickListener {
            val intent = Intent()
            // Free-text rows are read from their EditTexts at this moment, trimmed, so unsaved
            // typing is included.
            if (this::productCondition.isInitialized) {
                val proCondition =
                    findViewById<VelveVoEditText>(R.id.proCondition).editText.text.toString()
                        .trim()
                intent.putExtra("productCondition", proCondition)
            }
            if (this::productCategoryName.isInitialized) {
                intent.putExtra("productCategoryName", productCategoryName)
                intent.putExtra("productCategoryCode", productCategoryCode)
            }
            if (this::distQty.isInitialized){
                val disQty = findViewById<EditText>(R.id.disQty_number)
                intent.putExtra("distQty",disQty.text.toString())
            }
            // The operator is sent whenever it was supplied, even when it is empty after a reset.
            if (this::rTMarketQtyCondtion.isInitialized) {
                intent.putExtra("rTMarketQtyCondtion", rTMarketQtyCondtion)
            }
            // Which input holds the quantity depends on which row initView chose: the number field
            // beside the operator, or the plain stock input when there is no operator.
            if (this::rTMarketQtyCondtion.isInitialized&&this::rTMarketQty.isInitialized) {
                val rtMarket = findViewById<EditText>(R.id.rtMarketNum).text.toString().trim()
                intent.putExtra("rTMarketQty", rtMarket)
            }else if (this::rTMarketQty.isInitialized){
                val stockNum = findViewById<EditText>(R.id.stock_show_input).text.toString().trim()
                intent.putExtra("rTMarketQty", stockNum)
            }
            if (this::productBrandName.isInitialized) {
                intent.putExtra("productBrandName", productBrandName)
                intent.putExtra("productBrandId", productBrandId)
            }
            if (this::productPropertyName.isInitialized) {
                intent.putExtra("productPropertyName", productPropertyName)
                intent.putExtra("productPropertyId", productPropertyId)
            }

            if (this::productServiceTypeName.isInitialized) {
                intent.putExtra("productServiceTypeName", productServiceTypeName)
                intent.putExtra("productServiceType", productServiceType)
            }
            if (this::saleStatus.isInitialized) {
                intent.putExtra("saleStatus", saleStatus)
            }
            if (this::useStatus.isInitialized) {
                intent.putExtra("useStatus", useStatus)
            }
            if (this::distType.isInitialized) {
                intent.putExtra("distType", distType)
            }
            // The dates are taken from the displayed TextViews, not from the start and end fields.
            // After a reset this yields empty strings.
            if (this::start.isInitialized&&this::end.isInitialized){
                intent.putExtra("start",findViewById<TextView>(R.id.direct_start_time).text.toString())
                intent.putExtra("end",findViewById<TextView>(R.id.direct_end_time).text.toString())
            }
            if (this::productSupplierName.isInitialized) {
                intent.putExtra("productSupplierName", productSupplierName)
                intent.putExtra("productSupplierId", productSupplierId)
            }

            if (this::soStatus.isInitialized){
                intent.putExtra("soStatus",soStatus)
            }

            if (this::cellDescription.isInitialized){
                val description =
                    findViewById<VelveVoEditText>(R.id.cell_description).editText.text.toString()
                        .trim()
                intent.putExtra("cellDescription", description)
            }

            if (this::dcIdName.isInitialized){
                intent.putExtra("dcIdName",dcIdName)
                intent.putExtra("dcId",dcId)
            }


            if (this::havingStock.isInitialized) {
                intent.putExtra("havingStock", havingStock)
            }
            if (this::productCategoryName1.isInitialized) {
                intent.putExtra("productCategoryName1", productCategoryName1)
                intent.putExtra("productCategoryCode1", productCategoryCode1)
            }
            if (this::productBrandName1.isInitialized) {
                intent.putExtra("productBrandName1", productBrandName1)
                intent.putExtra("productBrandId1", productBrandId1)
            }
            // For cloth, season and band, the name comes from the EditText text while the id comes
            // from the field set by the picker or the wheel.
            if (this::clothname.isInitialized) {
                intent.putExtra("clothname",findViewById<VelveVoEditText>(R.id.pre_clothname).editText.text.toString())
                intent.putExtra("clothnameId",clothnameId)
            }
            if (this::season.isInitialized) {
                intent.putExtra("season",findViewById<VelveVoEditText>(R.id.pre_reason).editText.text.toString())
                intent.putExtra("seasonId",seasonId)
            }
            if (this::band.isInitialized) {
                intent.putExtra("band",findViewById<VelveVoEditText>(R.id.pre_band).editText.text.toString())
                intent.putExtra("bandId",bandId)
            }
            if (this::sex.isInitialized) {
                intent.putExtra("sex",findViewById<VelveVoEditText>(R.id.pre_sex).editText.text.toString())
            }
            // RESULT_OK is set unconditionally, even when no value changed.
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation()
        }
    }

    /**
     * The string concatenation produces the keys "0" and "1". "0" means all items and is also the
     * reset value.
     */
    private fun initStock() {
        stockMap = LinkedHashMap()
        stockMap[""+0] = "全部"
        stockMap[""+1] = "仅看有货"
    }

    /**
     * Keys are the status codes exchanged with the caller. "-1" is the all-items code that reset
     * restores.
     */
    private fun initSaleStatus() {
        saleStatusMap = LinkedHashMap()
        saleStatusMap["-1"] = "全部"
        saleStatusMap["0"] = "正常"
        saleStatusMap["1"] = "新品"
        saleStatusMap["2"] = "促销"
        saleStatusMap["4"] = "促销准备"
        saleStatusMap["8"] = "促销结束"
    }

    /**
     * Usage status codes with the "-1" all-items entry first. The insertion order of the
     * LinkedHashMap is the display order.
     */
    private fun initUseStatus() {
        useStatusMap = LinkedHashMap()
        useStatusMap["-1"] = "全部"
        useStatusMap["0"] = "在用"
        useStatusMap["100"] = "停止进货"
        useStatusMap["110"] = "停止配送"
        useStatusMap["120"] = "停止销售"
    }

    /**
     * Keys are comparison operators. The rTMarketQtyCondtion extra is expected to be one of them
     * so that initView can look up its label.
     */
    private fun initRtMarketQc() {
        rtMarketQcMap = LinkedHashMap()
        rtMarketQcMap["="] = "等于"
        rtMarketQcMap["!="] = "不等于"
        rtMarketQcMap[">"] = "大于"
        rtMarketQcMap[">="] = "大于或等于"
        rtMarketQcMap["<"] = "小于"
        rtMarketQcMap["<="] = "小于或等于"
    }

    /**
     * Distribution type codes, with "-1" as the all-items value that reset restores.
     */
    private fun initDistType() {
        distTypeMap = LinkedHashMap()
        distTypeMap["-1"] = "全部"
        distTypeMap["1"] = "可直送"
        distTypeMap["2"] = "可配送"
    }

    /**
     * The "-1", "0" and "1" codes for the so status row. The label shown is looked up from
     * soStatus.
     */
    private fun initSoStatus(){
        soStatusMap = LinkedHashMap()
        soStatusMap["-1"] = "全部"
        soStatusMap["0"] = "已启用"
        soStatusMap["1"] = "未启用"
    }


    /**
     * Sex labels in wheel order. showSexDialog maps the wheel index back through this same order.
     */
    private fun initSex() {
        sexMap = LinkedHashMap()
        sexMap["0"] = "男"
        sexMap["1"] = "女"
        sexMap["2"] = "中性"
    }

    /**
     * This works in two phases. Before propertyList exists, a tap only starts the request.
     * proPropertySuccess then fills the list and calls back here, and on that call the wheel
     * opens.
     */
    private fun showPropertyDialog() {
        if (this::propertyList.isInitialized){
            // The wheel preselects the entry whose name equals the current text, and otherwise
            // index 0. For example, if the text matches propertyArray[2], the wheel opens on the
            // third entry.
            var index = 0
            val product = findViewById<VelveVoEditText>(R.id.proProperty).editText.text.toString()
                .trim()
            if (product.isNotEmpty()) {
                for (i in propertyArray.indices) {
                    if (product == propertyArray[i]) {
                        index = i
                        break
                    }
                }
            }
            createWheelDialog(this, propertyArray, object : OnWheelClickedListener {
                // Because propertyArray[i] came from propertyList[i], the same index gives both
                // the displayed name and the id that is returned.
                override fun onItemClicked(view: WheelView, index: Int) {
                    productPropertyName = propertyArray[index]
                    productPropertyId = propertyList[index].id
                    findViewById<VelveVoEditText>(R.id.proProperty).editText.setText(productPropertyName)
                }


            }, index)
        }else{
            // The request result arrives in proPropertySuccess. Until it arrives, repeated taps
            // only repeat the request.
            productPresenter.proProperty("https://android.store.example/api/select/productPropertyList/")
        }
    }

    /**
     * Business types are local, so this builds the name array on the first call only and then
     * opens the wheel.
     */
    private fun showBizTypeDialog() {
        if (!this::bizTypeArray.isInitialized){
            bizTypeArray = Array(bizTypeList.size){""}
            for (i in bizTypeList.indices){
                bizTypeArray[i] = bizTypeList[i].name
            }
        }
        // The preselected index is the position of the current text in bizTypeArray, or 0 when the
        // field is empty or matches nothing.
        var index = 0
            val product = findViewById<VelveVoEditText>(R.id.proBizType).editText.text.toString()
                .trim()
            if (product.isNotEmpty()) {
                for (i in bizTypeArray.indices) {
                    if (product == bizTypeArray[i]) {
                        index = i
                        break
                    }
                }
            }
            createWheelDialog(this, bizTypeArray, object : OnWheelClickedListener {
                override fun onItemClicked(view: WheelView, index: Int) {
                    // The index also selects the bean in bizTypeList, which holds the value sent
                    // back as productServiceType.
                    productServiceTypeName = bizTypeArray[index]
                    productServiceType = bizTypeList[index].value
                    findViewById<VelveVoEditText>(R.id.proBizType).editText.setText(productServiceTypeName)
                }


            }, index)

    }

    /**
     * Both presenters are attached here with this activity as their view, and they are detached in
     * onDestroy.
     */
    override fun doTimeTask() {
        productPresenter.attachView(this)
        preOrderPresenter.attachView(this)
    }

    /**
     * This stays uninitialized until the first successful property request. showPropertyDialog
     * uses that as its "already loaded" check.
     */
    lateinit var propertyList: List<ProPropertyBean>
    /**
     * This replaces both the list and its parallel name array, then reopens the dialog so the tap
     * that started the request ends with the wheel open.
     */
    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
            propertyList = beanList
            propertyArray = Array(propertyList.size) { "" }
            for (i in propertyList.indices) {
                propertyArray[i] = propertyList[i].name
            }
        showPropertyDialog()

    }

    /**
     * A non-empty cache opens the wheel immediately. Otherwise the data is fetched once with a
     * fixed type label, each item is stored as id to name, and the wheel opens only if something
     * arrived; if nothing did, a toast reports that there is no data.
     */
    private fun loadReasonData(){
        if (reasonMap.size>0){
            showReasonDialog()
        }else{
            preOrderPresenter.getReasonData("季节"){
                for(data in it.datas){
                    reasonMap[data.id] = data.name
                }
                if(reasonMap.size>0){
                    showReasonDialog()
                }else{
                    showToast("暂无数据！")
                }
            }
        }
    }

    private fun showReasonDialog(){
        // The wheel lists the cached names in insertion order. The preselection uses indexOf on
        // the current text, which is -1 when the text matches no name.
        createWheelDialog(this, reasonMap.values.toTypedArray(),
                object : OnWheelClickedListener {
                    override fun onItemClicked(view: WheelView?, index: Int) {
                        // Converting the map to a list keeps insertion order, so wheel index i
                        // gives the i-th id and name pair. Only seasonId and the displayed text
                        // change.
                        val pair = reasonMap.toList()[index]
                        seasonId = pair.first
                        findViewById<VelveVoEditText>(R.id.pre_reason).editText.setText(pair.second)
                    }
                },
                reasonMap.values.indexOf(findViewById<VelveVoEditText>(R.id.pre_reason).editText.text.toString()))
    }

    /**
     * Same caching rule as loadReasonData: the band data is fetched only while bandMap is empty,
     * and the wheel opens only when the response filled it.
     */
    private fun loadBandData(){
        if (bandMap.size>0){
            showBandDialog()
        }else{
            preOrderPresenter.getBandData {
                for (data in it.datas){
                    bandMap[data.id] = data.name
                }
                if (bandMap.size>0){
                    showBandDialog()
                }else{
                    showToast("暂无数据！")
                }
            }
        }
    }

    private fun showBandDialog(){
        // The wheel lists the cached band names. The preselection is the index of the current
        // text, or -1 when it matches none.
        createWheelDialog(this, bandMap.values.toTypedArray(),
                object : OnWheelClickedListener {
                    override fun onItemClicked(view: WheelView?, index: Int) {
                        // The index is turned back into an id and name pair through the map's
                        // insertion order. The displayed text is what the filter button returns as
                        // band.
                        val pair = bandMap.toList()[index]
                        bandId = pair.first
                        findViewById<VelveVoEditText>(R.id.pre_band).editText.setText(pair.second)
                    }
                },
                bandMap.values.indexOf(findViewById<VelveVoEditText>(R.id.pre_band).editText.text.toString()))
    }

    private fun showSexDialog() {
        // The wheel shows the sex labels from sexMap, preselected by matching the current text.
        // The filter button returns the displayed label.
        createWheelDialog(this, sexMap.values.toTypedArray(),
                object : OnWheelClickedListener {
                    override fun onItemClicked(view: WheelView?, index: Int) {
                        val pair = sexMap.toList()[index]
                        seasonId = pair.first
                        findViewById<VelveVoEditText>(R.id.pre_sex).editText.setText(pair.second)
                    }
                },
                sexMap.values.indexOf(findViewById<VelveVoEditText>(R.id.pre_sex).editText.text.toString()))
    }

    /**
     * The result code is not checked. Any result that carries data updates the matching row, while
     * a null data leaves every field unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            when (requestCode) {
                // Category and brand results come back under the same keys for every caller. The
                // type check decides whether they fill the "1" pre-order fields or the plain ones.
                PFA_REQUEST_CODE_CATEGORY -> if(type == "PreOrdAddProductActivity"||type == "PreOrdTopActivity"){
                    productCategoryName1 = data.getStringExtra("productCategoryName")!!
                    productCategoryCode1 = data.getStringExtra("productCategoryCode")!!
                    findViewById<VelveVoEditText>(R.id.proCategory1).editText.setText(productCategoryName1)
                }else{
                    productCategoryName = data.getStringExtra("productCategoryName")!!
                    productCategoryCode = data.getStringExtra("productCategoryCode")!!
                    findViewById<VelveVoEditText>(R.id.proCategory).editText.setText(productCategoryName)
                }
                PFA_REQUEST_CODE_BRAND -> if (type == "PreOrdAddProductActivity"||type == "PreOrdTopActivity"){
                    productBrandName1 = data.getStringExtra("productBrandName")!!
                    productBrandId1 = data.getStringExtra("productBrandId")!!
                    findViewById<VelveVoEditText>(R.id.proBrand1).editText.setText(productBrandName1)
                }else{
                    productBrandName = data.getStringExtra("productBrandName")!!
                    productBrandId = data.getStringExtra("productBrandId")!!
                    findViewById<VelveVoEditText>(R.id.proBrand).editText.setText(productBrandName)
                }
                // The cloth picker's result is read from the productBrandName and productBrandId
                // extras.
                PFA_REQUEST_CODE_CLOTH -> {
                    clothname = data.getStringExtra("productBrandName")!!
                    clothnameId = data.getStringExtra("productBrandId")!!
                    findViewById<VelveVoEditText>(R.id.pre_clothname).editText.setText(clothname)
                }
                PFA_REQUEST_CODE_SUPPLIER -> {
                    productSupplierName = data.getStringExtra("productSupplierName")!!
                    productSupplierId = data.getStringExtra("productSupplierId")!!
                    findViewById<VelveVoEditText>(R.id.supplier).editText.setText(productSupplierName)
                }
                // The DC picker returns productDcName and productDcId, the same keys as
                // BUNDLE_PFA_PRO_DISTDC_NAME and BUNDLE_PFA_PRO_DISTDC_ID. They are stored as the
                // dcIdName and dcId pair.
                PFA_REQUEST_CODE_DC -> {
                    dcIdName = data.getStringExtra("productDcName")!!
                    dcId = data.getStringExtra("productDcId")!!
                    findViewById<VelveVoEditText>(R.id.dc_id).editText.setText(dcIdName)
                }
            }
        }
    }

    /**
     * The presenters are detached after the base class teardown, ending the attachment made in
     * doTimeTask.
     */
    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
        preOrderPresenter.detachView()
    }

}

//商品查询高级筛选
//请求码
const val PFA_REQUEST_CODE_CATEGORY = 0 //顶级品类
/**
 * The request codes 0 to 4 are distinct, so onActivityResult can tell the pickers apart. The 0
 * used literally for SecondCategoryActivity shares the category branch.
 */
const val PFA_REQUEST_CODE_BRAND = 1 //品牌
const val PFA_REQUEST_CODE_CLOTH = 2 //布类
const val PFA_REQUEST_CODE_SUPPLIER = 3 //供应商
const val PFA_REQUEST_CODE_DC = 4 //采购工厂

//商品查询跳转商品申请信息
const val BUNDLE_PFA_PRE_BAND = "band" //品牌名称
/**
 * The pre-order keys match the literal extra names read in initView and written by the filter
 * button for the PreOrdAddProductActivity and PreOrdTopActivity callers.
 */
const val BUNDLE_PFA_PRE_BAND_ID = "bandId" //品牌ID
const val BUNDLE_PFA_PRE_SEASON = "season" //季节
const val BUNDLE_PFA_PRE_SEASON_ID = "seasonId" //季节ID
const val BUNDLE_PFA_PRE_COLTH_NAME = "clothname" //布料名称
const val BUNDLE_PFA_PRE_COLTH_NAME_ID = "clothnameId" //布料名称ID
const val BUNDLE_PFA_PRE_SEX = "sex" //性别
const val BUNDLE_PFA_PARENT_CATEGORY_CODE = "categoryCode" //顶级品类编码
const val BUNDLE_PFA_BRAND_ID = "brandId" //品牌ID

//跳转和从从商品查询接口回传的信息
const val BUNDLE_PFA_PRO_TIME_START = "start"
const val BUNDLE_PFA_PRO_TIME_END = "end"
/**
 * These values equal the extra names this activity reads and writes as literals, so callers using
 * these constants exchange the same keys.
 */
const val BUNDLE_PFA_PRO_BRAND_NAME = "productBrandName"
const val BUNDLE_PFA_PRO_BRAND_ID = "productBrandId"
const val BUNDLE_PFA_PRO_BRAND_NAME1 = "productBrandName1"
const val BUNDLE_PFA_PRO_BRAND_ID1 = "productBrandId1"
const val BUNDLE_PFA_PRO_CATEGORY_NAME = "productCategoryName"
const val BUNDLE_PFA_PRO_CATEGORY_CODE = "productCategoryCode"
const val BUNDLE_PFA_PRO_CATEGORY_NAME1 = "productCategoryName1"
const val BUNDLE_PFA_PRO_CATEGORY_CODE1 = "productCategoryCode1"
const val BUNDLE_PFA_PRO_PROPERTY_NAME = "productPropertyName"
const val BUNDLE_PFA_PRO_PROPERTY_ID = "productPropertyId"
const val BUNDLE_PFA_PRO_SERVICE_TYPE_NAME = "productServiceTypeName"
const val BUNDLE_PFA_PRO_SERVICE_TYPE = "productServiceType"
const val BUNDLE_PFA_PRO_STOCK = "havingStock" //是否有货
const val BUNDLE_PFA_PRO_CELL_DESCRIPTION = "cellDescription" //名称描述
const val BUNDLE_PFA_PRO_USE_STATE = "useStatus" //商品使用状态 跳转新增
const val BUNDLE_PFA_PRO_DC_ID = "dcId"
const val BUNDLE_PFA_PRO_DC_ID_NAME = "dcIdName"
/**
 * This key is read with getBooleanExtra and a default of true for the DirectProductActivity and
 * PlatformBusinessActivity callers.
 */
const val BUNDLE_PFA_PRO_SWITCH = "switch" //是否开启过
const val BUNDLE_PFA_PRO_SO_STATE = "soStatus"
const val BUNDLE_PFA_PRO_SALE_STATE = "saleStatus" //商品销售状态
const val BUNDLE_PFA_PRO_CONDITION = "productCondition" //商品条件
const val BUNDLE_PFA_PRO_DIST_QTY = "distQty" //商品分销权
const val BUNDLE_PFA_PRO_RTMARKETQRY = "rTMarketQty" //商品零售价
const val BUNDLE_PFA_PRO_RTMARKETQRY_CONDTION = "rTMarketQtyCondtion" //商品零售价条件
const val BUNDLE_PFA_PRO_DIST_TYPE = "distType"
const val BUNDLE_PFA_PRO_SUPPLIER_ID = "productSupplierId"
const val BUNDLE_PFA_PRO_SUPPLIER_NAME = "productSupplierName"
/**
 * These two keys are the ones read from the DC picker's result in onActivityResult. They differ
 * from dcId and dcIdName, which are exchanged with the caller.
 */
const val BUNDLE_PFA_PRO_DISTDC_ID = "productDcId"
const val BUNDLE_PFA_PRO_DISTDC_NAME = "productDcName"
/**
 * These values are compared with the "from" extra in initView's when statement to choose which
 * extras are read and which rows appear.
 */
const val ACTIVITY_FROM_PROMOTE_PRODUCT = "PromoteProductActivity" //热卖推广
const val ACTIVITY_FROM_ORDER_NEW_CHECK = "OrderNewCheckActivity" //首次调货验收
const val ACTIVITY_FROM_STOCK_CHECK = "StockCheckActivity" //库存校验
const val ACTIVITY_FROM_SELLING_RECOMMEND = "SellingRecommendActivity" //热卖推荐
const val ACTIVITY_FROM_COLLECT_LIST = "CollectListActivity" //我的收藏
const val ACTIVITY_FROM_DIRECT_PRODUCT = "DirectProductActivity" //商品类型直采商品
const val ACTIVITY_FROM_SPECIAL_PRODUCT = "SpecialProListActivity" //商品类型特约商品
const val ACTIVITY_FROM_TYPE_PRO1 = "TypeProListActivity1" //商品类型
const val ACTIVITY_FROM_TYPE_NEW_PRO = "TypeNewProListActivity"
const val ACTIVITY_FROM_TYPE_PRO2 = "TypeProListActivity2" //商品类型
const val ACTIVITY_FROM_TYPE_ORDER_NEW_CHECK = "TypeOrderNewCheckActivity" //首次要货验收商品类型
const val ACTIVITY_FROM_PRE_ORD_PRODUCT = "PreOrdProductActivity" //新建预订单商品
const val ACTIVITY_FROM_PLATFORM_BUSINESS = "PlatformBusinessActivity"
const val ACTIVITY_FROM_SHORTAGE_GOODS = "ShortageGoodsActivity" //新建短缺登记商品品牌筛选
