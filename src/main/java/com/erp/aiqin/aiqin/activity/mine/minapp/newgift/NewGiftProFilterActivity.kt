/*
 * Runs a product filter screen that is seeded from the launching Intent with a keyword, top
 * category, brand and property, lets the user change each one, and returns the result through
 * setResult. Category and brand are picked in separate activities started for result, and
 * onActivityResult routes their replies by request code. Properties are fetched once through
 * ProductPresenter and picked in a wheel dialog. Every name/id pair lives in fields that the
 * pickers, clear buttons, reset and filter handlers all read and write. The top-level constants
 * give the request codes and the Bundle keys used with this kind of screen.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrdCartBean
import com.velvevo.business.erp.PreOrdDetailBean
import com.velvevo.business.erp.PreOrdSenRecordBean
import com.velvevo.business.erp.PreOrdSendBean
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProBrandActivity
import com.erp.aiqin.aiqin.activity.ProCategoryActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_pro_filter.*

/**
 *   description：商品筛选
 */
class NewGiftProFilterActivity : BaseActivity(), ProductView, PreOrderView {

    // Every ProductView and PreOrderView callback from here through productListSuccess only
    // forwards to that interface's own default body through super<...>, so none of them changes
    // this screen; proPropertySuccess further down is the callback that does.
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super<ProductView>.getDutyListSucess(pageDataBean)
    }

    override fun preOrdActivityFail() {
        super<PreOrderView>.preOrdActivityFail()
    }

    override fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, mark: Boolean) {
        super<PreOrderView>.preOrdActivitySuccess(pageDataBean, mark)
    }

    override fun preOrdApplyListFail() {
        super<PreOrderView>.preOrdApplyListFail()
    }

    override fun preOrdApplyListSuccess(pageDataBean: PageBean<PreOrdDetailBean>) {
        super<PreOrderView>.preOrdApplyListSuccess(pageDataBean)
    }

    override fun preOrdCartDeleteSuccess(idList: List<String>) {
        super<PreOrderView>.preOrdCartDeleteSuccess(idList)
    }

    override fun preOrdCartListFail() {
        super<PreOrderView>.preOrdCartListFail()
    }

    override fun preOrdCartListSuccess(pageDataBean: PageBean<ProductBean>) {
        super<PreOrderView>.preOrdCartListSuccess(pageDataBean)
    }

    override fun preOrdCartSuccess(preOrdCartBean: PreOrdCartBean, type: Int) {
        super<PreOrderView>.preOrdCartSuccess(preOrdCartBean, type)
    }

    override fun preOrdDeleteSuccess() {
        super<PreOrderView>.preOrdDeleteSuccess()
    }

    override fun preOrdDetailFail() {
        super<PreOrderView>.preOrdDetailFail()
    }

    override fun preOrdDetailSuccess(preOrdDetailBean: PreOrdDetailBean) {
        super<PreOrderView>.preOrdDetailSuccess(preOrdDetailBean)
    }

    override fun preOrdProDeleteSuccess(detailIdList: List<String>) {
        super<PreOrderView>.preOrdProDeleteSuccess(detailIdList)
    }

    override fun preOrdProDetailSuccess(productBean: ProductBean) {
        super<PreOrderView>.preOrdProDetailSuccess(productBean)
    }

    override fun preOrdProListFail() {
        super<PreOrderView>.preOrdProListFail()
    }

    override fun preOrdProListSuccess(pageDataBean: PageBean<ProductBean>) {
        super<PreOrderView>.preOrdProListSuccess(pageDataBean)
    }

    override fun preOrdProNumSuccess(proNum: String, type: Int) {
        super<PreOrderView>.preOrdProNumSuccess(proNum, type)
    }

    override fun preOrdSaveOrSendSuccess(mark: Boolean) {
        super<PreOrderView>.preOrdSaveOrSendSuccess(mark)
    }

    override fun preOrdSenRecordFail() {
        super<PreOrderView>.preOrdSenRecordFail()
    }

    override fun preOrdSenRecordSuccess(pageDataBean: PageBean<PreOrdSenRecordBean>) {
        super<PreOrderView>.preOrdSenRecordSuccess(pageDataBean)
    }

    override fun preOrdSendFail() {
        super<PreOrderView>.preOrdSendFail()
    }

    override fun preOrdSendSuccess(pageDataBean: PageBean<PreOrdSendBean>) {
        super<PreOrderView>.preOrdSendSuccess(pageDataBean)
    }

    override fun preOrdSubmitSuccess() {
        super<PreOrderView>.preOrdSubmitSuccess()
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super<ProductView>.proBrandSuccess(pageDataBean)
    }

    override fun proCategoryBrandSucess(
        code: String,
        icon: String,
        name: String,
        defaultNumber: String,
        categoryBeans: MutableList<CategoryBean>?,
        brandBeans: MutableList<BrandBean>?
    ) {
        super<ProductView>.proCategoryBrandSucess(
            code,
            icon,
            name,
            defaultNumber,
            categoryBeans,
            brandBeans
        )
    }

    override fun proCategoryFail() {
        super<ProductView>.proCategoryFail()
    }

    override fun proCategorySuccess(proCategoryBeans: List<ProCategoryBean>?, parentId: String) {
        super<ProductView>.proCategorySuccess(proCategoryBeans, parentId)
    }

    override fun proCategorySuccess1(
        proCategoryBeans: List<ProCategoryBean>?,
        parentId: String,
        code: String
    ) {
        super<ProductView>.proCategorySuccess1(proCategoryBeans, parentId, code)
    }

    override fun proCategorySuccessError() {
        super<ProductView>.proCategorySuccessError()
    }

    override fun proDetailSuccess(productBean: ProductBean) {
        super<ProductView>.proDetailSuccess(productBean)
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super<ProductView>.proPurchaseListSuccess(flashSaleBean)
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super<ProductView>.proSupplierSuccess(pageDataBean)
    }

    override fun productListFailure() {
        super<ProductView>.productListFailure()
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super<ProductView>.productListSuccess(pageDataBean)
    }

    // Seeded from the intent, but on filter the keyword box's trimmed text is returned instead of
    // this field, so typing needs no text listener.
    internal lateinit var productCondition: String //搜索关键词
    // Shown in proCategory. initView, the clear button, reset and onActivityResult each set it
    // together with productCategoryCode, so the returned name and code stay matched.
    internal lateinit var productCategoryName: String //顶级目录名字
    private lateinit var productCategoryCode: String //顶级目录code
    // Paired with productBrandId in the same way the category name is paired with its code.
    internal lateinit var productBrandName: String //品牌名称
    private lateinit var productBrandId: String //品牌id
    // Paired with productPropertyId; the wheel dialog sets both from one index.
    internal lateinit var productPropertyName: String //商品属性名称
    private lateinit var productPropertyId: String //商品属性id
    private val productPresenter: ProductPresenter = ProductPresenter() //presenter
    // Holds the last list passed to proPropertySuccess, with index i matching propertyArray[i], so
    // a wheel index chosen by name maps straight back to its id. It stays uninitialized until the
    // first load, and that is how showPropertyDialog knows it must fetch.
    internal lateinit var propertyList: List<ProPropertyBean>
    // Display names for the wheel dialog, built from propertyList.
    private lateinit var propertyArray: Array<String>
    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view accessors look views
        // up in it.
        setContentView(R.layout.activity_pro_filter)
        //title
        toolbarStyle(1, "商品筛选", "重置", null, null, true)

        // initView reads the extras into the fields first, and the handlers set up by initListener
        // read those fields when clicked.
        initView()
        initListener()
    }

    /**
     * 控件初始化
     */
    private fun initView() {
        //获取搜索参数
        productCondition = intent.getStringExtra("productCondition")!!
        // Each getStringExtra is asserted non-null, so the launcher must pass all seven keys; a
        // missing one throws here and the screen never shows.
        productCategoryName = intent.getStringExtra("productCategoryName")!!
        productCategoryCode = intent.getStringExtra("productCategoryCode")!!
        productBrandName = intent.getStringExtra("productBrandName")!!
        productBrandId = intent.getStringExtra("productBrandId")!!
        productPropertyName = intent.getStringExtra("productPropertyName")!!
        productPropertyId = intent.getStringExtra("productPropertyId")!!

        //关键词搜索
        if (this::productCondition.isInitialized) {
            // A field holding an empty string still counts as initialized, so the row is shown
            // with an empty box.
            rl_proCondition.visibility = View.VISIBLE
            proCondition.initFilterEditText(true)
            proCondition.editText.setText(productCondition)
        }
        //顶级分类
        if (this::productCategoryName.isInitialized) {
            rl_proCategory.visibility = View.VISIBLE
            proCategory.initFilterEditText()
            proCategory.editText.setText(productCategoryName)

            //跳转页面
            rl_proCategory.setOnClickListener {
                // The row and its edit text both open the picker with the same request code, so
                // onActivityResult treats a pick from either one the same way.
                jumpNewPageForResult(this,
                    ProCategoryActivity::class.java, requestCode = PFA_REQUEST_CODE_CATEGORY)
            }

            proCategory.editText.setOnClickListener {
                jumpNewPageForResult(this,
                    ProCategoryActivity::class.java, requestCode = PFA_REQUEST_CODE_CATEGORY)
            }

            //清空
            proCategory.setClearListener {
                // Clearing blanks both the name and the code, so the filter result carries empty
                // strings rather than a code for a category that is no longer shown.
                productCategoryCode = ""
                productCategoryName = ""
            }
        }

        //品牌搜索
        if (this::productBrandName.isInitialized) {
            rl_proBrand.visibility = View.VISIBLE
            proBrand.initFilterEditText()
            proBrand.editText.setText(productBrandName)
            //跳转页面
            rl_proBrand.setOnClickListener {
                jumpNewPageForResult(this,
                    ProBrandActivity::class.java, requestCode = PFA_REQUEST_CODE_BRAND)
            }

            proBrand.editText.setOnClickListener {
                jumpNewPageForResult(this,
                    ProBrandActivity::class.java, requestCode = PFA_REQUEST_CODE_BRAND)
            }
            //清空
            proBrand.setClearListener {
                // Blanks the id along with the name, for the same reason as the category clear.
                productBrandId = ""
                productBrandName = ""
            }
        }

        //商品属性搜索
        if (this::productPropertyName.isInitialized) {
            rl_proProperty.visibility = View.VISIBLE
            proProperty.initFilterEditText()
            proProperty.editText.setText(productPropertyName)
            //弹出属性选择
            rl_proProperty.setOnClickListener { showPropertyDialog() }

            // The property picker is a dialog on this screen rather than another activity, so no
            // request code is involved.
            proProperty.editText.setOnClickListener { showPropertyDialog() }

            //清空
            proProperty.setClearListener {
                productPropertyId = ""
                productPropertyName = ""
            }
        }
    }

    /**
     *  点击事件
     */
    private fun initListener() {
        //重置
        toolbar_text.setOnClickListener {
            // Reset blanks the fields and the boxes together; the keyword box has to be cleared as
            // well because the filter button reads the keyword from the box, not from the field.
            if (this::productCondition.isInitialized) {
                productCondition = ""
                proCondition.editText.setText("")
            }
            if (this::productCategoryName.isInitialized) {
                productCategoryName = ""
                productCategoryCode = ""
                proCategory.editText.setText("")
            }
            if (this::productBrandName.isInitialized) {
                productBrandName = ""
                productBrandId = ""
                proBrand.editText.setText("")
            }
            if (this::productPropertyName.isInitialized) {
                productPropertyId = ""
                productPropertyName = ""
                proProperty.editText.setText("")
            }
        }

        // Returns the current selection to the caller with RESULT_OK under the same keys the
        // screen was launched with, then closes. Cleared or reset filters come back as empty
        // strings, not as missing extras.
        filter.setOnClickListener {
            val intent = Intent()

            if (this::productCondition.isInitialized) {
                // Trimmed, so a box holding "  milk " returns "milk" and a box holding only spaces
                // returns an empty string.
                intent.putExtra("productCondition", proCondition.editText.text.toString().trim())
            }
            if (this::productCategoryName.isInitialized) {
                intent.putExtra("productCategoryName", productCategoryName)
                intent.putExtra("productCategoryCode", productCategoryCode)
            }
            if (this::productBrandName.isInitialized) {
                intent.putExtra("productBrandName", productBrandName)
                intent.putExtra("productBrandId", productBrandId)
            }
            if (this::productPropertyName.isInitialized) {
                intent.putExtra("productPropertyName", productPropertyName)
                intent.putExtra("productPropertyId", productPropertyId)
            }

            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation()
        }
    }

    /**
     * 弹出商品属性弹窗
     */
    private fun showPropertyDialog() {
        // On the first call the list is not loaded, so the else branch requests it;
        // proPropertySuccess then builds the arrays and calls back here, taking this branch.
        if (::propertyList.isInitialized) {
            // The wheel starts at index 0 when the box is empty or its text matches no name.
            // Example: names [A, B, C] with the box showing B gives defaultSelect 1.
            var defaultSelect = 0
            val tempName = proProperty.editText.text.toString().trim()
            if (tempName.isNotEmpty()) {
                //定位到当前已选属性
                for (i in propertyArray.indices) {
                    // An exact, case-sensitive match; if two properties share a name, the first
                    // one is preselected.
                    if (tempName == propertyArray[i]) {
                        defaultSelect = i
                        break
                    }
                }
            }

            createWheelDialog(this, propertyArray, OnWheelClickedListener { view, index ->
                productPropertyName = propertyArray[index]
                productPropertyId = propertyList[index].id
                proProperty.editText.setText(productPropertyName)
            }, defaultSelect)
        } else {
            // The list arrives later in proPropertySuccess. Until then a tap shows no dialog, and
            // another tap before the reply calls proProperty again.
            productPresenter.proProperty("https://app.example/api/select/productPropertyList/")
        }
    }


    override fun doTimeTask() {
        // Attaches this activity as the presenter's view; onDestroy detaches it.
        productPresenter.attachView(this)
    }

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        propertyList = beanList
        // The array is sized to the list and filled by index, so propertyArray[i] is
        // propertyList[i].name; an empty list gives an empty array.
        propertyArray = Array(beanList.size) { "" }

        for (i in propertyList.indices) {
            propertyArray[i] = propertyList[i].name
        }
        // Each reply replaces both arrays, and reopening the dialog here means the user's first
        // tap both loads the list and shows the picker.
        showPropertyDialog()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted: any returned Intent with a matching request code overwrites
        // the selection, while null data leaves it unchanged. Both extras are asserted non-null,
        // so a picker must return the name together with its code or id.
        if (data != null) {
            when (requestCode) {
                PFA_REQUEST_CODE_CATEGORY -> {
                    productCategoryName = data.getStringExtra("productCategoryName")!!
                    productCategoryCode = data.getStringExtra("productCategoryCode")!!
                    proCategory.editText.setText(productCategoryName)
                }
                PFA_REQUEST_CODE_BRAND -> {
                    productBrandName = data.getStringExtra("productBrandName")!!
                    productBrandId = data.getStringExtra("productBrandId")!!
                    proBrand.editText.setText(productBrandName)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, undoing the attach done in doTimeTask.
        productPresenter.detachView()
    }
}

//from
const val ACTIVITY_FROM_ORDER_NEW_CHECK = "OrderNewCheckActivity"
const val ACTIVITY_FROM_STOCK_CHECK = "StockCheckActivity"
const val ACTIVITY_FROM_SPECIAL_PRODUCT = "SpecialProListActivity"
const val ACTIVITY_FROM_TYPE_PRO1 = "TypeProListActivity1"
const val ACTIVITY_FROM_TYPE_PRO2 = "TypeProListActivity2"
const val ACTIVITY_FROM_DIRECT_PRODUCT = "DirectProductActivity"
const val ACTIVITY_FROM_COLLECT_LIST = "CollectListActivity"
const val ACTIVITY_FROM_PLATFORM_BUSINESS = "PlatformBusinessActivity"
const val ACTIVITY_FROM_PROMOTE_PRODUCT = "PromoteProductActivity"
const val ACTIVITY_FROM_SHORTAGE_GOODS = "ShortageGoodsActivity"
const val ACTIVITY_FROM_PRE_ORD_PRODUCT = "PreOrdProductActivity"
const val ACTIVITY_FROM_SELLING_RECOMMEND = "SellingRecommendActivity"

//请求code
const val PFA_REQUEST_CODE_CATEGORY = 0
/**
 * Request codes must stay distinct, because onActivityResult picks its branch by this value; this
 * activity handles only category 0 and brand 1.
 */
const val PFA_REQUEST_CODE_BRAND = 1
const val PFA_REQUEST_CODE_CLOTH = 2
const val PFA_REQUEST_CODE_SUPPLIER = 3
const val PFA_REQUEST_CODE_DC = 4

//bundle
const val BUNDLE_PFA_PRO_CELL_DESCRIPTION = "cellDescription"

/**
 * These values equal the literal keys the filter activity reads in initView and writes on filter,
 * so a caller using these constants and this screen agree on the extras.
 */
const val BUNDLE_PFA_PRO_CATEGORY_NAME = "productCategoryName"
const val BUNDLE_PFA_PRO_CATEGORY_CODE = "productCategoryCode"
/**
 * The suffixed keys are different strings from the unsuffixed ones, so both pairs can sit in one
 * Bundle without overwriting each other.
 */
const val BUNDLE_PFA_PRO_CATEGORY_NAME1 = "productCategoryName1";
const val BUNDLE_PFA_PRO_CATEGORY_CODE1 = "productCategoryCode1";

/**
 * The same literals that the property row reads at launch and returns on filter.
 */
const val BUNDLE_PFA_PRO_PROPERTY_ID = "productPropertyId"
const val BUNDLE_PFA_PRO_PROPERTY_NAME = "productPropertyName"

const val BUNDLE_PFA_PRO_SERVICE_TYPE=  "productServiceType"
const val BUNDLE_PFA_PRO_SERVICE_TYPE_NAME=  "productServiceTypeName"

/**
 * Match the brand extras read and returned by the filter activity.
 */
const val BUNDLE_PFA_PRO_BRAND_ID = "productBrandId"
const val BUNDLE_PFA_PRO_BRAND_NAME = "productBrandName"
const val BUNDLE_PFA_PRO_BRAND_ID1 = "productBrandId1";
const val BUNDLE_PFA_PRO_BRAND_NAME1 = "productBrandName1";

const val BUNDLE_PFA_PRO_SUPPLIER_ID = "productSupplierId"
const val BUNDLE_PFA_PRO_SUPPLIER_NAME = "productSupplierName"

const val BUNDLE_PFA_PRO_DISTDC_ID = "productDcId"//产品业务服务分配DC
const val BUNDLE_PFA_PRO_DISTDC_NAME = "productDcName"

const val BUNDLE_PFA_PRO_DC_ID = "dcId"//配送方id
const val BUNDLE_PFA_PRO_DC_ID_NAME= "dcIdName"

const val BUNDLE_PFA_PRO_DIST_TYPE="distType"//分配DC配送方式

const val BUNDLE_PFA_PRO_SALE_STATE = "saleStatus"
const val BUNDLE_PFA_PRO_USE_STATE = "useStatus"
const val BUNDLE_PFA_PRO_SO_STATE = "soStatus"

/**
 * The same literal as the keyword extra that the filter activity requires at launch and returns
 * trimmed.
 */
const val BUNDLE_PFA_PRO_CONDITION = "productCondition"
const val BUNDLE_PFA_PRO_STOCK = "havingStock"
const val BUNDLE_PFA_PRO_SWITCH = "switch"
const val BUNDLE_PFA_PRO_RTMARKETQRY = "rTMarketQty"
const val BUNDLE_PFA_PRO_RTMARKETQRY_CONDTION = "rTMarketQtyCondtion"

const val BUNDLE_PFA_PRO_TIME_START = "start"
const val BUNDLE_PFA_PRO_TIME_END = "end"

const val BUNDLE_PFA_PRE_SEASON = "season"
const val BUNDLE_PFA_PRE_SEASON_ID = "seasonId"
const val BUNDLE_PFA_PRE_BAND = "band"
const val BUNDLE_PFA_PRE_BAND_ID = "bandId"
const val BUNDLE_PFA_PRE_SEX = "sex"
const val BUNDLE_PFA_PRE_COLTH_NAME = "clothname"
const val BUNDLE_PFA_PRE_COLTH_NAME_ID = "clothnameId"
