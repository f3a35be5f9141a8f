/*
 * Collects a product record (barcode, category, name, keywords, spec, unit, cost price, configured
 * sale prices, an optional stock change and pictures), checks it and sends it through
 * ZicaiPresenter to an insert or update endpoint. The "type" extra picks the mode: "1" starts
 * blank, and the other types load a record by "id". Type "2" also hides the stock fields and
 * bottom_cl. Each picture tile has a key made of a three-digit prefix plus a UUID. The prefix
 * routes the tile to its URL map, view map and grid, while uploadFlag carries the tapped tile's
 * key through permission, camera or gallery, crop and upload. Two dialogs reuse that tile
 * machinery and hand prices, stock change and pictures to a callback.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.PriceConfigBean
import com.velvevo.business.erp.ProductValidBean
import com.velvevo.business.erp.ZcProductBean
import com.velvevo.business.erp.ZicaiPresenter
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getManufacturer
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setCustomDialogAttributes
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewProStretchActivity
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewStretchActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.compressBitmap
import com.erp.aiqin.aiqin.util.compressWidthBitmap
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.createZicaiDialog
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.isCheck
import com.erp.aiqin.aiqin.util.initEditText
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.openCamera1
import com.erp.aiqin.aiqin.util.openPhoto
import com.erp.aiqin.aiqin.util.CAMERA_REQUEST_CODE
import com.erp.aiqin.aiqin.util.IMAGE_REQUEST_CODE
import com.erp.aiqin.aiqin.util.OUTPUT_IMAGE_REQUEST_CODE
import com.erp.aiqin.aiqin.util.routeToCrop
import com.erp.aiqin.aiqin.util.transferBitmapToUri
import com.erp.aiqin.aiqin.util.upLoadOssImage
import com.erp.aiqin.aiqin.util.uploadProgress
import com.erp.aiqin.aiqin.util.uploadSuccess
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_self_product_input.*
import java.io.File
import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Prefix "001"/"002" marks the form's main and detail grids, "003"/"004" the grids of
 * createZicaiProStrDialog, and "005"/"006" those of createZicaiProDialog. Odd prefixes allow five
 * pictures and even ones one picture, as saveUploadUrlAndAddView and getIsAddDefaultView count
 * them. Any key that does not start with 001 to 005 falls through to the sixth map and grid.
 */
class SelfProductInputActivity : BaseActivity() {
    /**
     * The four dialog grids are assigned only when a dialog is built. Until then, addDefaultView
     * for prefixes 003 to 006 hits an unset lateinit, and its try/catch only prints the trace.
     */
    private lateinit  var product_detail_upload6: VelveVoGridLayout
    private lateinit  var product_detail_upload4: VelveVoGridLayout
    private lateinit  var product_main_upload5: VelveVoGridLayout
    private lateinit  var product_main_upload3: VelveVoGridLayout
    var tempFile: File? = null
    /**
     * Uri actually handed to upLoadOssImage: a file written from the compressed bitmap, or the
     * source Uri when writing that file throws.
     */
    private var uploadUri: Uri? = null
    /**
     * Holds the Uri returned by openCamera or openCamera1, which the CAMERA_REQUEST_CODE branch
     * reads back. The gallery branch also stores the picked Uri here before cropping.
     */
    private var imageUri: Uri? = null
    /**
     * True from the start of an upload until onUploadSuccess or onUploadFailed. It blocks new
     * picks and is checked again in showBitmapAndUpload, so only one picture uploads at a time.
     */
    private var isUploadLing: Boolean = false
    var showFile: File? = null
    /**
     * Set by the routeToCrop callback and preferred over the crop result's own data Uri when
     * OUTPUT_IMAGE_REQUEST_CODE arrives.
     */
    private var showImageUri: Uri? = null
    /**
     * One URL map per prefix, mapping a picture name to its URL. Keys are mainName for pictures
     * loaded in doTimeTask, the tile key for pictures loaded in the dialogs, and a 32-character
     * UUID name plus extension for new uploads. confirmProInfo sends maps 1 and 2, and map 1 must
     * be non-empty to save.
     */
    var imgUrlArrayMap1 = LinkedHashMap<String, String>()//商品主图
    var imgUrlArrayMap2 = LinkedHashMap<String, String>()//商品详情
    var imgUrlArrayMap3 = LinkedHashMap<String, String>()//商品主图
    var imgUrlArrayMap4 = LinkedHashMap<String, String>()//商品详情
    var imgUrlArrayMap5 = LinkedHashMap<String, String>()//商品主图
    var imgUrlArrayMap6 = LinkedHashMap<String, String>()//商品详情
    /**
     * One view map per prefix, mapping a tile key to its inflated tile. The order matches the
     * paired URL map, with any empty "+" tile last, and the delete handler relies on that shared
     * order to find the URL of a tile.
     */
    val photoViewMap1 = LinkedHashMap<String, View>()//商品上传图片
    val photoViewMap2 = LinkedHashMap<String, View>()//商品上传图片
    val photoViewMap3 = LinkedHashMap<String, View>()//商品上传图片
    val photoViewMap4 = LinkedHashMap<String, View>()//商品上传图片
    val photoViewMap5 = LinkedHashMap<String, View>()//商品上传图片
    val photoViewMap6 = LinkedHashMap<String, View>()//商品上传图片
    /**
     * Key of the tile whose picture is being picked or uploaded. addPhotoView sets it on tap, and
     * every later step reads it: camera choice, crop rule, getUploadView, storing the URL and
     * re-adding the "+" tile. It must therefore stay unchanged while one pick and upload is in
     * progress.
     */
    private var uploadFlag = ""
    private var categoryName = ""
    private var categoryId = ""
    /**
     * Compared against "1" to "4". initData sets it from the intent, and doTimeTask, addPhotoView,
     * AddPriceView, checkProductValid and confirmProInfo all branch on it.
     */
    private var type = ""
    /**
     * Record id, read for types 2 to 4. It stays empty for type 1, which makes checkProductValid
     * send "0".
     */
    private var id = ""
    /**
     * Sale-price rows that getPriceConfig adds under keys "1" to "4" in that order, so
     * forEachIndexed in confirmProInfo sees index 0 as price 1.
     */
    val priceMap = LinkedHashMap<String, View>()
    var zicaiPresenter = ZicaiPresenter()
    /**
     * Assigned when the price config arrives. confirmProInfo checks isInitialized, so a save
     * before that skips the sale-price loop and sends all four prices empty.
     */
    lateinit var priceConfigBean: PriceConfigBean

    /**
     * Attaches the presenter before any request so its callbacks can reach this screen. Type 1
     * fetches the price config without a record and puts one empty tile in each grid. Types 2 to 4
     * need the "id" extra (the !! throws without it), load the record and fill the fields. They
     * then fetch the price config with that record so getPriceConfig can pre-fill the sale prices.
     */
    override fun doTimeTask() {
        zicaiPresenter.attachView(this)
        if (type == "1") {
            getPriceConfig(null)
            var index = "001" + UUID.randomUUID()
            photoViewMap1[index] = addPhotoView(product_main_upload, index.toString())


            index = "002" + UUID.randomUUID()
            photoViewMap2[index] = addPhotoView(product_detail_upload, index.toString())
        } else if (type == "2" || type == "3" || type == "4") {
            id = intent.getStringExtra("id")!!
            zicaiPresenter.getZicaiProDetail("https://android.erp.example/api/product/apply/product/apply/select", id) { productBean ->
                categoryId = productBean.categoryId
                // Type 2 replaces the category arrow with an empty drawable, disables the category
                // picker and hides the stock quantity and stock price rows.
                if (type == "2") {
                    pro_category.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.shape_empty), null)
                    pro_category_click.isEnabled = false
                    add_qty_divider.visibility = View.GONE
                    add_qty_tv.visibility = View.GONE
                    add_qty.visibility = View.GONE
                    add_price_divider.visibility = View.GONE
                    add_price_tv.visibility = View.GONE
                    add_price.visibility = View.GONE
                }
                pro_category.text = productBean.categoryName
                pro_code.setText(productBean.barCode)
                pro_name.setText(productBean.productName)
                search_key.setText(productBean.keyWords)
                pro_spec.setText(productBean.spec)
                pro_unit.setText(productBean.unit)
                pro_price.setText(productBean.taxCostPrice)
                getPriceConfig(productBean)
                pro_category.setTextColor(resources.getColor(R.color.tv_text_3))
                add_qty.setText(if (productBean.stockAddQty.isNullOrEmpty()) "" else productBean.stockAddQty)
                add_price.setText(if (productBean.stockPrice.isNullOrEmpty()) "" else productBean.stockPrice)

                //照片
                if (productBean.productMainPic != null && productBean.productMainPic.size > 0) {
                    for (mainPicBean in productBean.productMainPic) {
                        val index = "001" + UUID.randomUUID()
                        Log.d("doTimeTask","===index:$index")
                        photoViewMap1[index] = addPhotoView(product_main_upload, index.toString(), mainPicBean.mainPic, mainPicBean.mainName)
                        imgUrlArrayMap1[mainPicBean.mainName] = mainPicBean.mainPic
                    }
                }
                // At most one detail picture is loaded; it is stored under productDetailName.
                if (!productBean.productDetailPic.isNullOrEmpty()) {
                    val index = "002" + UUID.randomUUID()
                    photoViewMap2[index] = addPhotoView(product_detail_upload, index.toString(), productBean.productDetailPic, productBean.productDetailName)
                    imgUrlArrayMap2[productBean.productDetailName] = productBean.productDetailPic
                }
                // Only types 3 and 4 get an empty "+" tile, and only while below the limits: fewer
                // than five main pictures, or no detail picture. For example, three loaded main
                // pictures give four main tiles, the last one empty; type 2 gets no "+" tile at
                // all.
                if (type == "3"||type == "4") {
                    if (productBean.productMainPic==null||productBean.productMainPic.size<5){
                        val index = "001" + UUID.randomUUID()
                        photoViewMap1[index] = addPhotoView(product_main_upload, index.toString())
                    }
                    if (productBean.productDetailPic.isNullOrEmpty()) {
                        val index = "002" + UUID.randomUUID()
                        photoViewMap2[index] = addPhotoView(product_detail_upload, index.toString())
                    }
                }
            }
        }
    }

    /**
     * setContentView must run first because initListener and initData reach views through the
     * synthetic layout accessors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_product_input)

        toolbarStyle(0, "新建商品")
        initListener()
        initData()
    }

    /**
     * The five option buttons only open help dialogs through createZicaiDialog. Send and save both
     * go to confirmProInfo, with "1" and "0". Scanning asks for the camera first, and leaving the
     * barcode field starts a validity check.
     */
    private fun initListener() {
        pro_category_option.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            createZicaiDialog(this,
                    "品类",
                    "选择商品的品类，需要选到最末级的品类。\n例如：牛奶粉1段桶装，品类依次选择“奶粉→牛奶粉→牛奶粉一段→牛奶粉一段听装/桶装/罐装”。"
            )
        }
        pro_name_option.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            createZicaiDialog(this,
                    "商品名称",
                    "建议填写品牌名中文+品牌名英文（没有可以不写）+ 商品名+商品属性（含量、容量、颜色等），最多60个字符。\n例如：贝亲Pigeon双层保温吸管杯（黄）180m。"
            )
        }
        search_key_option.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            createZicaiDialog(this,
                    "搜索关键字",
                    "建议设置商品名称中不包含的字或词语，设置后，在APP、商城中搜索该商品时，除了用商品名称中包含的字或词语，还可以用设置的关键字搜索到该商品。最多100个字符，如有多个用逗号隔开。\n示例：商品的名称为“贝亲Pigeon双层保温吸管杯(黄)180ml”，商品的“搜索关键字”可以设置为“水壶、不锈钢、防摔、便携”等。"
            )
        }
        pro_spec_option.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            createZicaiDialog(this,
                    "规格",
                    "录入商品的规格，最多60个字符，例如：“500ml、180g”等。"
            )
        }
        pro_unit_option.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            createZicaiDialog(this,
                    "单位",
                    "录入商品的单位，最多3个字符，例如：“听、桶、瓶、件”等。"
            )
        }
        pro_category_click.setOnClickListener(ProductValidClickListener(this))
        pro_send.setOnClickListener {
            confirmProInfo("1")
        }
        pro_save.setOnClickListener {
            confirmProInfo("0")
        }
        pro_cancel.setOnClickListener {
            finishAndAnimation(this)
        }
        iv_scan.setOnClickListener {
            checkScanPermission()
        }
        // Checking on focus loss means a typed barcode is validated as soon as the user moves to
        // another field.
        pro_code.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                checkProductValid()
            }
        }
    }

     /**
      * Runs only for a non-empty barcode in types 1 and 3; otherwise nothing is sent and isGoingOn
      * is not called. The presenter gets the code and the record id, or "0" when id is empty. The
      * second callback clears the barcode through updateProCode, and the third runs isGoingOn,
      * whose default does nothing.
      */
     fun checkProductValid(isGoingOn: () -> Unit = {}) {
        val code = pro_code.text.toString()
         if (code.isNotEmpty()&&(type == "1"||type == "3")) {
        zicaiPresenter.checkProductValid("https://android.erp.example/api/product/apply/product/barcode/valid", pro_code.text.toString(), if (id.isEmpty()) "0" else id, {
            // A product the store can enable (1) or whose stock it must confirm (2) goes to its dialog.
            if (it.status == "1" || it.status == "2") ProductValidHandler(this)(it) else updateProCode()
        }, {
            updateProCode()
        }, {
            isGoingOn()
        })
        }
    }

     /**
      * Clears the barcode and puts focus back on it so another can be entered. With the text
      * empty, setSelection places the caret at 0.
      */
     fun updateProCode(){
        pro_code.setText("")
        pro_code.isFocusable = true
        pro_code.isFocusableInTouchMode = true
        pro_code.requestFocus()
        pro_code.setSelection(pro_code.text.toString().length)
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast, so the user sees
     * one message at a time: barcode, category, name, spec, unit, cost price, stock change, sale
     * prices, then main pictures. Keywords may be empty. status comes from the button pressed and
     * goes to saveSelfProduct unchanged.
     */
    private fun confirmProInfo(status: String) {
        val code = pro_code.text.toString()
        val name = pro_name.text.toString()
        val key = search_key.text.toString()
        val spec = pro_spec.text.toString()
        val unit = pro_unit.text.toString()
        val price = pro_price.text.toString()
        var addQty = add_qty.text.toString()
        var addPrice = add_price.text.toString()
        if (code.isEmpty()) {
            showToast("请填写商品条码!")
            return
        }
        if (categoryId.isEmpty()) {
            showToast("请选择品类!")
            return
        }
        if (name.isEmpty()) {
            showToast("请填写商品名称!")
            return
        }
        if (spec.isEmpty()) {
            showToast("请填写规格!")
            return
        }
        if (unit.isEmpty()) {
            showToast("请填写单位!")
            return
        }
        if (price.isEmpty()) {
            showToast("请填写进价!")
            return
        }
        // A lone minus sign would make toFloat throw in the next checks, so it is rejected first.
        if (addQty == "-") {
            showToast("库存增加数量不能为-")
            return
        }
        if(addQty.isNotEmpty()&&addQty.toFloat() == 0.toFloat()){
            showToast("库存增加数量不能为0!")
            return
        }
        // Stock quantity and stock price go together. An empty quantity with a non-negative price
        // asks for the quantity; otherwise the price is dropped. An empty price with a positive
        // quantity asks for the price; otherwise the quantity is dropped. For example, quantity
        // "5" with price "" shows a toast, and both empty are sent as empty.
        if(addQty.isEmpty()){
            if(addPrice.isNotEmpty()&&addPrice.toFloat() >=0.toFloat()){
                showToast("请填写库存增加数量")
                return
            }else{
                addPrice = ""
            }
        }
        if(addPrice.isEmpty()){
            if (addQty.isNotEmpty()&&addQty.toFloat()>0.toFloat()){
                showToast("请填写库存单价")
                return
            }else{
                addQty = ""
            }
        }

        //售价
        var price1 = ""
        var price2 = ""
        var price3 = ""
        var price4 = ""
        // The return inside forEachIndexed is a non-local return because the lambda is inlined, so
        // an empty price row ends confirmProInfo itself rather than just that iteration.
        priceMap.values.forEachIndexed { index, view ->
            if (::priceConfigBean.isInitialized) {
                // The configured name of the row is used only for the toast text.
                val priceName = when (index) {
                    0 -> priceConfigBean.priceNum1
                    1 -> priceConfigBean.priceNum2
                    2 -> priceConfigBean.priceNum3
                    else -> priceConfigBean.priceNum4
                }
                val priveValuse = view.findViewById<EditText>(R.id.pro_price).text.toString()
                if (priveValuse.isEmpty()) {
                    showToast("${priceName}必须大于0!")
                    return
                }
                when (index) {
                    0 -> price1 = priveValuse
                    1 -> price2 = priveValuse
                    2 -> price3 = priveValuse
                    3 -> price4 = priveValuse
                }
            }
        }
        // Checked after all field rules. Main pictures loaded in doTimeTask count toward this.
        if (imgUrlArrayMap1.size == 0) {
            showToast("请上传商品主图!")
            return
        }
        // Types 1 and 3 insert and the others update. Only type 4 passes id to saveSelfProduct;
        // every other type passes an empty string.
        val path = if (type == "1" || type == "3") "https://android.erp.example/api/product/apply/product/apply/insert" else "https://android.erp.example/api/product/apply/product/apply/update"
        zicaiPresenter.saveSelfProduct(
            path,
            code, categoryId, name, key, spec, unit, imgUrlArrayMap1,imgUrlArrayMap2,price, status,
            price1, price2, price3,price4,if (type=="4") id else "",addQty,addPrice
        ) {
            // The broadcast lets the list screen refresh before this screen closes.
            notifyReceivers("refreshSelfProInputListActivity")
            finishAndAnimation(this)
        }
    }

    /**
     * Reads the "type" extra, and the !! throws if it is missing. In type 2, each text field goes
     * through initEditText and bottom_cl is hidden. Required labels get AddColorTag, and the cost
     * price field gets a DecimalInputTextWatcher built with 8 and 2.
     */
    private fun initData() {
        type = intent.getStringExtra("type")!!
        if (type == "2") {
            initEditText(pro_code)
            initEditText(pro_name)
            initEditText(search_key)
            initEditText(pro_spec)
            initEditText(pro_unit)
            initEditText(pro_price)
            bottom_cl.visibility = View.GONE
        }
        AddColorTag(pro_code_tv, "商品条码：")
        AddColorTag(pro_category_tv, "品类：")
        AddColorTag(pro_name_tv, "商品名称：")
        AddColorTag(pro_spec_tv, "规格：")
        AddColorTag(pro_unit_tv, "单位：")
        AddColorTag(pro_price_tv, "进价：")
        AddColorTag(upload_title, "商品主图（商品主图不可以重复）")
        val decimalInputTextWatcher = DecimalInputTextWatcher(pro_price, 8, 2)
        pro_price.addTextChangedListener(decimalInputTextWatcher)
    }

    /**
     * Fetches the price config, stores it in priceConfigBean and adds one row per configured
     * price, up to four. For example, fsoUsePriceNum 2 adds rows for priceNum1 and priceNum2 under
     * keys "1" and "2", and 0 adds none. For any type but "1", rows are pre-filled from bean, so
     * bean must be non-null there; doTimeTask passes null only for type 1.
     */
    private fun getPriceConfig(bean: ZcProductBean?) {
        zicaiPresenter.getConfigPrice("https://android.erp.example/api/product/apply/price/config") {
            priceConfigBean = it
            if (it.fsoUsePriceNum > 0) {
                if (it.fsoUsePriceNum > 0) {
                    val price1 = if (type == "1") "" else bean!!.price1
                    val view = AddPriceView(it.priceNum1, price1)
                    price_container.addView(view)
                    priceMap["1"] = view
                }
                if (it.fsoUsePriceNum > 1) {
                    val price2 = if (type == "1") "" else bean!!.price2
                    val view = AddPriceView(it.priceNum2, price2)
                    price_container.addView(view)
                    priceMap["2"] = view
                }
                if (it.fsoUsePriceNum > 2) {
                    val price3 = if (type == "1") "" else bean!!.price3
                    val view = AddPriceView(it.priceNum3, price3)
                    price_container.addView(view)
                    priceMap["3"] = view
                }
                if (it.fsoUsePriceNum > 3) {
                    val price4 = if (type == "1") "" else bean!!.price4
                    val view = AddPriceView(it.priceNum4, price4)
                    price_container.addView(view)
                    priceMap["4"] = view
                }
            }
        }
    }

    /**
     * Inflates one sale-price row labelled and hinted with the configured name. It pre-fills the
     * row when a value is given, and in type 2 passes the field through initEditText like the form
     * fields. The caller adds the returned view to price_container and priceMap.
     */
    private fun AddPriceView(price: String, priveValuse: String = ""): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_zicai_price, null)
        val pro_price_tv = view.findViewById<TextView>(R.id.pro_price_tv)
        val pro_price = view.findViewById<EditText>(R.id.pro_price)
        pro_price.hint = price + "必须大于0"
        val decimalInputTextWatcher = DecimalInputTextWatcher(pro_price, 8, 2)
        val decimalInputTextWatcher2 = DecimalInputTextWatcher(add_price, 8, 2)
        pro_price.addTextChangedListener(decimalInputTextWatcher)
        add_price.addTextChangedListener(decimalInputTextWatcher2)
        if (priveValuse.isNotEmpty()) {
            pro_price.setText(priveValuse)
        }
        if (type == "2") {
            initEditText(pro_price)
        }
        AddColorTag(pro_price_tv, "$price：")
        return view
    }

    /**
     * Builds one picture tile, adds it to grid and returns it for the caller to store under index.
     * A tile with uploadUrl shows that picture and opens it in gotoWebviewProStretchActivity when
     * tapped. Its delete icon shows unless type is "2" or isShowDelet is false. A tile without a
     * URL is the "+" tile: tapping it stores index in uploadFlag and opens the camera or gallery
     * choice, unless an upload is running.
     */
    @SuppressLint("InflateParams")
    private fun addPhotoView(grid: VelveVoGridLayout, index: String,uploadUrl: String = "",picName: String = "",isShowDelet: Boolean=true): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_upload_zicai_item, null)
        val uploadImg = view.findViewById<ImageView>(R.id.upload_photo)
        val delet = view.findViewById<ImageView>(R.id.photo_delet)
        if (uploadUrl.isNotEmpty()){
            PUBLIC_IMAGE_LOADER.showImage(this,uploadImg,uploadUrl)

            if (type!="2"&&isShowDelet) delet.visibility =View.VISIBLE
        }
        uploadImg.setOnClickListener {
            if (uploadUrl.isNotEmpty()) gotoWebviewProStretchActivity(this,uploadUrl) else{
                if (!isUploadLing) {
                    uploadFlag = index
                    showPhotoDialog()
                } else showToast("图片上传中，请稍等！")
            }

        }
        // isAddDefaultView is computed before anything is removed because it needs the count from
        // before the delete. For example, five main URLs mean no "+" tile was showing, so one is
        // added after the delete.
        delet.setOnClickListener {
           try {
               /**
                * 1.删除GridView对应子View
                * 2.删除前图片已满（主图5张、详情1张）时，删除后添加默认+图标
                * 3.删除对应的图片Url
                */
               val it = getImgUrlArrayMap(index)
               val isAddDefaultView = getIsAddDefaultView(it, index)
               removeGridView(grid,view)
               val imgViewMap = getPhotoViewMap(index)
               // The URL is matched to the tile by position, and it must be found before
               // imgViewMap.remove(index) runs, because the lookup uses the tile key's position in
               // that map. For example, with view keys [a, b, c] and URL keys [x, y, z], deleting
               // b (position 1) removes y.
               if (imgViewMap[index] != null) {
                   val removeUrlKey = it.keys.firstOrNull { urlKey ->
                       // 获取图片列表中每个图片的索引
                       val photoIndex = imgViewMap.keys.indexOf(index)
                       val urlKeyIndex = it.keys.indexOf(urlKey)
                       photoIndex == urlKeyIndex
                   }
                   removeUrlKey?.let { urlKey ->
                       Log.d("delet", "=========removeUrlKey:$urlKey")
                       // 从URL列表中移除对应的URL
                       it.remove(urlKey)
                   } ?: Log.d("delet", "=========No matching URL key found for index:$index")
                   imgViewMap.remove(index)
               }
               if (isAddDefaultView) addDefaultView(index)


           }catch (e: Exception){
               e.printStackTrace()
           }
        }
       // Form grids (keys starting 001 or 002) use the full screen width less 46 dp, while dialog
       // grids use 80% of it less 46 dp. For example, a 1000 px wide screen gives 800 px minus
       // dip2px(46f) in a dialog.
       val width =  if (index.startsWith("001")||index.startsWith("002"))  retScreenWidthPx() - dip2px(46f) else ((retScreenWidthPx()*0.8).toInt()) - dip2px(46f)
        grid.addCommonView(view, width,0.72f)
        return view
    }

    private fun removeGridView(grid: VelveVoGridLayout,view: View) {
        grid.removeChileView(view)
    }

    /**
     * Offers camera or gallery, and each choice passes its own permission check before opening.
     */
    private fun showPhotoDialog() {
        createCartDialog(
            this,
            "拍照",
            "从相册选择照片",
            { checkCameraPermission() },
            { checkPhotoPermission() }
        )
    }

    /**
     * On grant, opens the gallery picker, whose result comes back as IMAGE_REQUEST_CODE.
     */
    fun checkPhotoPermission() {
        checkPermission(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    openPhoto(this@SelfProductInputActivity)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予图片权限")
                }
            }
        )
    }

    /**
     * On grant, opens the camera and keeps the returned Uri in imageUri for the
     * CAMERA_REQUEST_CODE branch. Main-picture tiles (001, 003, 005) use openCamera1, except on
     * the one manufacturer matched by name, which like detail tiles uses openCamera.
     */
    fun checkCameraPermission() {
        checkPermission(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            object : PermissionCallback() {
                override fun onGranted() {
                    super.onGranted()
                    imageUri = if (uploadFlag.startsWith("001")||uploadFlag.startsWith("003")||uploadFlag.startsWith("005")){
                        if (getManufacturer().contains("Meizu", true)) openCamera(this@SelfProductInputActivity)
                        else openCamera1(this@SelfProductInputActivity)
                    }else openCamera(this@SelfProductInputActivity)
                }

                override fun onDenied(result: Int) {
                    super.onDenied(result)
                    showToast("未授予图片权限")
                }
            }
        )
    }

    /**
     * Main pictures are decoded through compressBitmap with inSampleSize 2, except on that
     * manufacturer. Detail pictures, and every picture on that manufacturer, use
     * compressWidthBitmap with inSampleSize 5. The bitmap and its source Uri then go to
     * showBitmapAndUpload.
     */
    private fun showImgAndUpload(uploadImageUri: Uri?) {
        if (!getManufacturer().contains("Meizu", true) && !uploadFlag.startsWith("002")&& !uploadFlag.startsWith("004")&& !uploadFlag.startsWith("006")) {
            val bitmap = uploadImageUri!!.compressBitmap(this, inSampleSize = 2)
            if (bitmap == null) {
                val bitmap1 = imageUri!!.getBitmapForUri(this)
                LogUtil_d("compressBitmap","=========bitmap:$bitmap1")
                showBitmapAndUpload(bitmap1, imageUri)
            }else showBitmapAndUpload(bitmap, uploadImageUri)
        } else {
            val bitmap = uploadImageUri!!.compressWidthBitmap(this, inSampleSize = 5)
            showBitmapAndUpload(bitmap, uploadImageUri)
        }
    }

    /**
     * Uploads only when a bitmap exists, passes checkBitmapSize with 102400, and no upload is
     * running; otherwise it returns without touching any tile. It finds the tapped tile's parts
     * through uploadFlag and shows the progress group. It also disables the image and sets the
     * busy flag before starting, so a second tap is refused.
     */
    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri?) {
        if (bitmap != null && checkBitmapSize(bitmap, 102400) && !isUploadLing) {
            LogUtil_d("showBitmapAndUpload","====getIsCheck():${isCheck}")
            try {
                uploadUri = transferBitmapToUri(this, bitmap)
            } catch (e: Exception) {
                uploadUri = imageUri
            }
            LogUtil_d("showBitmapAndUpload","=========path:${uploadUri!!.path}")
            val uploadView = getUploadView(1) as ImageView

            val groupView = getUploadView(2) as Group
            val progressBar = getUploadView(3) as ProgressBar
            val deletView = getUploadView(4) as ImageView
            groupView.visibility = View.VISIBLE
            uploadView.isEnabled = false
            isUploadLing = true
            progressBar.visibility = View.VISIBLE
            // The upload name is the UUID with its four hyphens removed, joining the five groups
            // at 0-8, 9-13, 14-18, 19-23 and 24 onward into 32 hex characters. The same value goes
            // to upLoadOssImage and, with "gif" or "jpg" appended, becomes the picture's key in
            // the URL map.
            val uuid = UUID.randomUUID().toString()
            val postfix = "${uuid.substring(0, 8)}${uuid.substring(9, 13)}${uuid.substring(14, 18)}${uuid.substring(19, 23)}${uuid.substring(24)}"
            // The format is "gif" only when the path of the uploaded Uri ends in ".gif";
            // everything else is named "jpg".
            val format = if (uploadUri?.path?.endsWith(".gif") == true) "gif" else "jpg"
            // Captured by the click listener set below, and filled only in onUploadSuccess.
            var viewPath = ""

            uploadUri!!.upLoadOssImage(
                this,
                "ossProApplyUploadPath",
                object : ImgUploadCallback {

                    // Clears the busy flag, re-enables the tile and shows its delete icon, then
                    // stores the URL and may add a new "+" tile. The tile keeps its key in the
                    // view map and the URL is appended at the end, so tile and URL stay at the
                    // same position for the delete handler.
                    override fun onUploadSuccess(imageUrl: String) {
                        viewPath = imageUrl
                        uploadSuccess(progressBar, groupView)
                        isUploadLing = false
                        uploadView.isEnabled = true
                        deletView.visibility = View.VISIBLE
                        saveUploadUrlAndAddView(viewPath, "$postfix.$format")
                        PUBLIC_IMAGE_LOADER.showImage(this@SelfProductInputActivity,
                                imageView_default,
                                viewPath
                        )
                    }

                    // Each progress callback keeps the busy flag set and hands the value,
                    // truncated to Int, to uploadProgress.
                    override fun onProgressCallback(progress: Double) {
                        super.onProgressCallback(progress)
                        isUploadLing = true
                        uploadProgress(progressBar, progress.toInt())
                    }

                    // Failure swaps the tile for a new empty "+" tile, so a picture can be picked
                    // again.
                    override fun onUploadFailed() {
                        isUploadLing = false
                        getPhotoViewMap().remove(uploadFlag)?.let { removeGridView(it.parent as VelveVoGridLayout, it) }
                        addDefaultView(uploadFlag)
                    }
                }, postfix
            )

            // The local bitmap is shown at once, before the upload finishes. From now on, taps on
            // this tile open the preview instead of the picker.
            uploadView.setImageBitmap(bitmap)
            uploadView.setOnClickListener {
                gotoWebviewStretchActivity(this,viewPath,false )
            }
        }
    }

    /**
     * Adds the new URL to the map for uploadFlag, then adds a "+" tile if the grid is still below
     * its limit, counted after adding. For example, a fourth main picture leaves room and gets
     * one, while a fifth does not. For detail grids the count after adding is at least 1, so no
     * "+" tile follows.
     */
    private fun saveUploadUrlAndAddView(viewPath: String,uuId: String) {
                val imgUrlArrayMap = getImgUrlArrayMap()
                imgUrlArrayMap[uuId] = viewPath
                val isAddDefaultView = (uploadFlag.startsWith("001") && imgUrlArrayMap.values.size < 5)||
                        (uploadFlag.startsWith("003") && imgUrlArrayMap.values.size < 5)||
                        (uploadFlag.startsWith("005") && imgUrlArrayMap.values.size < 5)||
                        (uploadFlag.startsWith("002") && imgUrlArrayMap.values.size < 1)||
                        (uploadFlag.startsWith("004") && imgUrlArrayMap.values.size < 1)||
                        (uploadFlag.startsWith("006") && imgUrlArrayMap.values.size < 1)
                if (isAddDefaultView) addDefaultView(uploadFlag)
    }

    /**
     * Picks the URL map by the prefix of index, or of uploadFlag when index is empty. For example,
     * "003…" gives imgUrlArrayMap3, and any prefix not listed gives map 6.
     */
    private fun getImgUrlArrayMap(index: String ="") =
        run {
            val flag  = if (index.isEmpty()) uploadFlag else index
            return@run if (flag.startsWith("001")) imgUrlArrayMap1
            else if (flag.startsWith("002")) imgUrlArrayMap2 else if (flag.startsWith("003")) imgUrlArrayMap3
            else if (flag.startsWith("004")) imgUrlArrayMap4 else if (flag.startsWith("005")) imgUrlArrayMap5 else imgUrlArrayMap6}

    /**
     * True when the map is at its limit: 5 for prefixes 001, 003 and 005, and 1 for 002, 004 and
     * 006. At that count no "+" tile is showing, so removing one picture should bring it back.
     */
    private fun getIsAddDefaultView(imgUrlArrayMap: LinkedHashMap<String, String>,index: String = "") =
       run {
           val flag  = if (index.isEmpty()) uploadFlag else index
           return@run (flag.startsWith("001")&&imgUrlArrayMap.values.size == 5)||
           (flag.startsWith("003")&&imgUrlArrayMap.values.size == 5)||
           (flag.startsWith("005")&&imgUrlArrayMap.values.size == 5)||
           (flag.startsWith("002")&&imgUrlArrayMap.values.size == 1)||
           (flag.startsWith("004")&&imgUrlArrayMap.values.size == 1)||
           (flag.startsWith("006")&&imgUrlArrayMap.values.size == 1)
       }

    /**
     * Makes a fresh key with the same prefix and a new UUID, adds an empty tile to the matching
     * grid and records it in the matching view map. Any exception, such as a dialog grid not yet
     * assigned, is only printed.
     */
    private fun addDefaultView(uploadFlag: String) = try {
        val uuid = UUID.randomUUID().toString()
        val index = if (uploadFlag.startsWith("001")) "001" + uuid
        else if (uploadFlag.startsWith("002")) "002" + uuid
        else if (uploadFlag.startsWith("003")) "003" + uuid
        else if (uploadFlag.startsWith("004")) "004" + uuid
        else if (uploadFlag.startsWith("005")) "005" + uuid else  "006" + uuid
        val addView =
              if (uploadFlag.startsWith("001")) product_main_upload
            else if (uploadFlag.startsWith("002")) product_detail_upload
            else if (uploadFlag.startsWith("003")) product_main_upload3
            else if (uploadFlag.startsWith("004")) product_detail_upload4
            else if (uploadFlag.startsWith("005")) product_main_upload5
        else  product_detail_upload6
        getPhotoViewMap(index)[index] = addPhotoView(addView ,index.toString())
    }catch (e: Exception){
        e.printStackTrace()
    }

    /**
     * Finds the tile for uploadFlag and returns one of its parts: 1 the image, 2 the progress
     * group, 3 the progress bar, 4 the delete icon. Any other number, or no tile for that key,
     * gives null.
     */
    private fun getUploadView(status: Int): View? {
        val view = getPhotoViewMap()[uploadFlag]
        Log.d("getUploadView","===uploadFlag:$uploadFlag")
        Log.d("getUploadView","===view:$view")
        view?.let {
            return when (status) {
                1 -> it.findViewById<ImageView>(R.id.upload_photo)
                2 -> it.findViewById<Group>(R.id.group_photo)
                3 -> it.findViewById<ProgressBar>(R.id.progressBar)
                4 -> it.findViewById<ImageView>(R.id.photo_delet)
                else -> null
            }
        }
        return null
    }

    /**
     * Same prefix routing as getImgUrlArrayMap, applied to the view maps.
     */
    private fun getPhotoViewMap(index: String ="") =
        run {
            val flag  = if (index.isEmpty()) uploadFlag else index
            Log.d("getPhotoViewMap","===flag:$flag")
            return@run if (flag.startsWith("001"))  photoViewMap1
            else if (flag.startsWith("002")) photoViewMap2
            else if (flag.startsWith("003")) photoViewMap3
            else if (flag.startsWith("004")) photoViewMap4
            else if (flag.startsWith("005")) photoViewMap5 else photoViewMap6
        }

    /**
     * Camera permission alone is requested for scanning; the scan result returns as
     * PFA_REQUEST_SCAN.
     */
    private fun checkScanPermission() {
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }

            override fun onGranted() {
                super.onGranted()
                ScanActivity.newInstance(this@SelfProductInputActivity, false)
            }
        })
    }

    /**
     * Routes results by request code. Most branches wrap their work in a try/catch that only
     * prints, so a bad result leaves the form as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A scanned code replaces the barcode, moves the caret to its end and is validated at
            // once, since the field may never lose focus.
            PFA_REQUEST_SCAN -> {
                try {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val num = data.getStringExtra("code")
                        pro_code.setText(num)
                        pro_code.setSelection(pro_code.text.toString().length)
                        checkProductValid()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Request code 1 carries the chosen category. Both extras are required, and a missing
            // one throws through !! into the catch. categoryId is stored either way, but the label
            // changes only for a non-empty name.
            1 -> {
                try {
                    if (data != null) {
                        categoryName = data.getStringExtra("productCategoryName")!!
                        categoryId = data.getStringExtra("productCategoryCode")!!
                        if (categoryName.isNotEmpty()) {
                            pro_category.text = categoryName
                            pro_category.setTextColor(resources.getColor(R.color.tv_text_3))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // data!! in the log line throws when no data comes back, and the catch then ends the
            // branch. Detail pictures, and all pictures on that manufacturer, upload straight
            // away. Main pictures go to the cropper first and return through
            // OUTPUT_IMAGE_REQUEST_CODE.
            IMAGE_REQUEST_CODE -> {
                try {
                    LogUtil_d("onActivityResult","==data:${data!!.data}")
                    if (resultCode == Activity.RESULT_OK) {
                        if (getManufacturer().contains("Meizu", true)||
                            uploadFlag.startsWith("002")||
                            uploadFlag.startsWith("004")||
                            uploadFlag.startsWith("006")) {
                            showImgAndUpload(data.data)
                        } else {
                            imageUri = data.data
                            LogUtil_d("onActivityResult","==imageUri:$imageUri")
                            imageUri!!.routeToCrop(this){
                                showImageUri = it
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Camera result. The picture is read from imageUri, set when the camera was opened,
            // and only a RESULT_OK result is used. It follows the same crop rule as the picked-picture
            // branch.
            CAMERA_REQUEST_CODE -> {
                try {
                    LogUtil_d("onActivityResult","==data:$data")
                    if (resultCode != Activity.RESULT_OK) return
                    if (getManufacturer().contains("Meizu", true)||
                        uploadFlag.startsWith("002")||
                        uploadFlag.startsWith("004")||
                        uploadFlag.startsWith("006")) {
                        showImgAndUpload(imageUri)
                    } else {
                        imageUri!!.routeToCrop(this){
                            showImageUri = it
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //裁剪照片
            OUTPUT_IMAGE_REQUEST_CODE -> {
                // Prefers the Uri from the routeToCrop callback over the result's data and hands
                // it to showImgAndUpload. With null data nothing is uploaded.
                if (data != null) {
                    try {
                        val dataUri = data.data
                        LogUtil_d("onActivityResult","==showFile:$showFile")
                        showImgAndUpload(showImageUri?:dataUri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Builds and shows a dialog from a ProductValidBean: the product's details and current stock,
     * editable sale prices, a stock change, and pictures in grids with prefixes 003 and 004.
     * Existing pictures appear without delete icons and use their tile key as URL key. A "+" tile
     * is added only when the product has no picture of that kind. Confirm validates and passes
     * everything to success; the other button only dismisses.
     */
    fun createZicaiProStrDialog(
        activity: Activity

        , priceConfigBean: PriceConfigBean
        , productBean: ProductValidBean
        , success: (
            priceStr1: String
            , priceStr2: String
            , priceStr3: String
            , priceStr4: String
            , addQty:String
            , addPrice:String
            , productMainPic:LinkedHashMap<String, String>
            , productDetailPic:LinkedHashMap<String, String>
        ) -> Unit
    ): Dialog {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_zicai_pro_description, null)
        val dialog = AlertDialog.Builder(activity)
                .setView(dialogView)
                .create()
        setCustomDialogAttributes(dialog)
        dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
        val cl_pro = dialogView.findViewById<ConstraintLayout>(R.id.product_info_cl)
        val dialog_content = dialogView.findViewById<TextView>(R.id.dialog_content)
        val pro_image = dialogView.findViewById<ImageView>(R.id.pro_image)
        val pro_name = dialogView.findViewById<TextView>(R.id.pro_name)
        val product_code = dialogView.findViewById<TextView>(R.id.product_code)
        val product_barcode = dialogView.findViewById<TextView>(R.id.product_barcode)
        val product_spec = dialogView.findViewById<TextView>(R.id.product_spec)
        val product_unit = dialogView.findViewById<TextView>(R.id.product_unit)
        val product_price = dialogView.findViewById<TextView>(R.id.product_price)
        val product_price1_tv = dialogView.findViewById<TextView>(R.id.product_price1_tv)
        val product_price2_tv = dialogView.findViewById<TextView>(R.id.product_price2_tv)
        val product_price3_tv = dialogView.findViewById<TextView>(R.id.product_price3_tv)
        val product_price4_tv = dialogView.findViewById<TextView>(R.id.product_price4_tv)
        val product_price1 = dialogView.findViewById<VelveVoEditText>(R.id.product_price1)
        val product_price2 = dialogView.findViewById<VelveVoEditText>(R.id.product_price2)
        val product_price3 = dialogView.findViewById<VelveVoEditText>(R.id.product_price3)
        val product_price4 = dialogView.findViewById<VelveVoEditText>(R.id.product_price4)
        val product_price1_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price1_cl)
        val product_price2_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price2_cl)
        val product_price3_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price3_cl)
        val product_price4_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price4_cl)
        val add_qty_cl = dialogView.findViewById<ConstraintLayout>(R.id.add_qty_cl)
        val add_price_cl = dialogView.findViewById<ConstraintLayout>(R.id.add_price_cl)
        val current_stock_qty_tv = dialogView.findViewById<TextView>(R.id.current_stock_qty)
        val current_stock_price_qty_tv = dialogView.findViewById<TextView>(R.id.current_stock_price_qty)
        val upload_title = dialogView.findViewById<TextView>(R.id.upload_title)
        val click1 = dialogView.findViewById<TextView>(R.id.click1)
        val click2 = dialogView.findViewById<TextView>(R.id.confirm)
        val add_qty = dialogView.findViewById<VelveVoEditText>(R.id.add_qty)
        val add_price = dialogView.findViewById<VelveVoEditText>(R.id.add_price)
        // Assigning these gives addDefaultView a target grid for prefixes 003 and 004.
        product_main_upload3 = dialogView.findViewById(R.id.product_main_upload)
        product_detail_upload4 = dialogView.findViewById(R.id.product_detail_upload)
        add_qty.editText.addTextChangedListener(DecimalInputTextWatcher(add_qty.editText, 6, 0))
        add_price.editText.addTextChangedListener(DecimalInputTextWatcher(add_price.editText, 6, 2))
        AddColorTag(upload_title, "商品主图（商品主图不可以重复）")
        PUBLIC_IMAGE_LOADER.showImage(activity, pro_image, productBean.imgUrl)
        pro_name.text = productBean.productName
        dialog_content.text = productBean.msg
        product_code.text = "商品编号：" + productBean.productCode
        product_barcode.text = "商品条码：" + productBean.barCode
        product_spec.text = "规格：" + productBean.spec
        product_unit.text = "单位：" + productBean.unit
        product_price.text = "进价：" + productBean.price

        // Stock quantity and average price are shown as received, with no default for empty
        // values.
        current_stock_qty_tv.text = "当前库存数量：" + productBean.stockQty
        current_stock_price_qty_tv.text = "当前库存均价：" + productBean.avgStockTaxPrice
        add_qty.editText.isFocusable = true
        add_qty.editText.isFocusableInTouchMode = true
        add_qty.editText.requestFocus()
        add_qty.editText.setSelection(add_qty.editText.text.toString().length)
        product_price1.editText.addTextChangedListener(DecimalInputTextWatcher(product_price1.editText, 6, 2))
        product_price2.editText.addTextChangedListener(DecimalInputTextWatcher(product_price2.editText, 6, 2))
        product_price3.editText.addTextChangedListener(DecimalInputTextWatcher(product_price3.editText, 6, 2))
        product_price4.editText.addTextChangedListener(DecimalInputTextWatcher(product_price4.editText, 6, 2))

        priceConfigBean.fsoUsePriceNum

        //照片
        imgUrlArrayMap3.clear()
        imgUrlArrayMap4.clear()
        photoViewMap3.clear()
        photoViewMap4.clear()
        if (productBean.productMainPic != null && productBean.productMainPic.size > 0) {
            for (mainPicBean in productBean.productMainPic) {
                val index = "003" + UUID.randomUUID()
                photoViewMap3[index] = addPhotoView(product_main_upload3, index.toString(), mainPicBean.mainPic,index,false)
                imgUrlArrayMap3[index] = mainPicBean.mainPic
            }
        }else {
            val index = "003" + UUID.randomUUID()
            photoViewMap3[index] = addPhotoView(product_main_upload3, index.toString())
        }

        if (!productBean.productDetailPic.isNullOrEmpty()) {
            val index = "004" + UUID.randomUUID()
            photoViewMap4[index] = addPhotoView(product_detail_upload4, index.toString(), productBean.productDetailPic,index,false)
            imgUrlArrayMap4[index] = productBean.productDetailPic
        }else {
            val index = "004" + UUID.randomUUID()
            photoViewMap4[index] = addPhotoView(product_detail_upload4, index.toString())
        }
         priceConfigBean.fsoUsePriceNum
        // Shows one price row per configured price, up to four, each labelled, hinted and
        // pre-filled from productBean. Rows 2 to 4 also have their containers made visible.
        if (priceConfigBean.fsoUsePriceNum > 0) {
            if (priceConfigBean.fsoUsePriceNum > 0) {
                product_price1_tv.visibility = View.VISIBLE
                product_price1_tv.text = priceConfigBean.priceNum1 + "："
                product_price1.editText.hint = priceConfigBean.priceNum1 + "必须大于0"
                product_price1.editText.setText(productBean.price1)
            }
            if (priceConfigBean.fsoUsePriceNum > 1) {
                product_price2_tv.visibility = View.VISIBLE
                product_price2_cl.visibility = View.VISIBLE
                product_price2_tv.text = priceConfigBean.priceNum2 + "："
                product_price2.editText.hint = priceConfigBean.priceNum2 + "必须大于0"
                product_price2.editText.setText(productBean.price2)
            }
            if (priceConfigBean.fsoUsePriceNum > 2) {
                product_price3_tv.visibility = View.VISIBLE
                product_price3_cl.visibility = View.VISIBLE
                product_price3_tv.text = priceConfigBean.priceNum3 + "："
                product_price3.editText.hint = priceConfigBean.priceNum3 + "必须大于0"
                product_price3.editText.setText(productBean.price3)
            }
            if (priceConfigBean.fsoUsePriceNum > 3) {
                product_price4_tv.visibility = View.VISIBLE
                product_price4_cl.visibility = View.VISIBLE
                product_price4_tv.text = priceConfigBean.priceNum4 + "："
                product_price4.editText.hint = priceConfigBean.priceNum4 + "必须大于0"
                product_price4.editText.setText(productBean.price4)
            }
        }

        // operateType 2 hides the stock-change rows and the confirm button, leaving only the
        // dismiss button. It also locks all four price fields with a grey background.
        if (productBean.operateType==2){
            dialogView.findViewById<TextView>(R.id.add_qty_tv).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.add_price_tv).visibility = View.GONE
            add_qty_cl.visibility = View.GONE
            add_price_cl.visibility = View.GONE
            click2.visibility = View.GONE
            product_price1.editText.isEnabled = false
            product_price2.editText.isEnabled = false
            product_price3.editText.isEnabled = false
            product_price4.editText.isEnabled = false
            product_price1.imageView.visibility = View.GONE
            product_price2.imageView.visibility = View.GONE
            product_price3.imageView.visibility = View.GONE
            product_price4.imageView.visibility = View.GONE
            product_price1_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
            product_price2_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
            product_price3_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
            product_price4_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
        }
        // Tapping the product block passes its barcode and product code to
        // PRODUCT_INFO_ACTIVITY.gotoActivity.
        cl_pro.setOnClickListener {
            PRODUCT_INFO_ACTIVITY.gotoActivity(
                activity,
                productBean.barCode,
                productBean.productCode
            )
        }
        // Hides the keyboard for each field before dismissing, so it does not stay open over the
        // form.
        click1.setOnClickListener {
            hideKeyboard(product_price1.editText)
            hideKeyboard(product_price2.editText)
            hideKeyboard(product_price3.editText)
            hideKeyboard(product_price4.editText)
            hideKeyboard(add_qty.editText)
            hideKeyboard(add_price.editText)
            dialog.dismiss()
        }
        // Each configured price must be non-empty and not zero. The stock change then follows the
        // same pairing rule as confirmProInfo. Finally, quantity plus current stock must not go
        // below zero: with stock "3", "-5" gives -2 and shows a message dialog, while "-3" gives 0
        // and passes.
        click2.setOnClickListener {
            if (priceConfigBean.fsoUsePriceNum > 0) {
                if(!(product_price1.editText.text.toString().isNotEmpty()&&product_price1.editText.text.toString().toFloat()!=0.toFloat())){
                    showToast("${priceConfigBean.priceNum1}必须大于0！")
                    return@setOnClickListener
                }
            }
            if (priceConfigBean.fsoUsePriceNum > 1) {
                if(!(product_price2.editText.text.toString().isNotEmpty()&&product_price2.editText.text.toString().toFloat()!=0.toFloat())){
                    showToast("${priceConfigBean.priceNum2}必须大于0！")
                    return@setOnClickListener
                }
            }
            if (priceConfigBean.fsoUsePriceNum > 2) {
                if(!(product_price3.editText.text.toString().isNotEmpty()&&product_price3.editText.text.toString().toFloat()!=0.toFloat())){
                    showToast("${priceConfigBean.priceNum3}必须大于0！")
                    return@setOnClickListener
                }
            }
            if (priceConfigBean.fsoUsePriceNum > 3) {
                if(!(product_price4.editText.text.toString().isNotEmpty()&&product_price4.editText.text.toString().toFloat()!=0.toFloat())){
                    showToast("${priceConfigBean.priceNum4}必须大于0！")
                    return@setOnClickListener
                }
            }



            val qty = add_qty.editText.text.toString()
            val price = add_price.editText.text.toString()
            if (qty.isNotEmpty() && qty == "-") {
                showToast("库存增加数量不能为-")
                return@setOnClickListener
            }
            // BigDecimal parses the text exactly, and an empty quantity or stock counts as 0.
            val decimalQty = if (qty.isNotEmpty()) BigDecimal(qty) else BigDecimal("0")
            val decimalStockQty = if (!productBean.stockQty.isNullOrEmpty()) BigDecimal(productBean.stockQty) else BigDecimal("0")
            if (qty.isNotEmpty()&&decimalQty.compareTo(BigDecimal.ZERO) == 0){
                showToast("库存增加数量不能为0!")
                return@setOnClickListener
            }

            if(qty.isEmpty()){
                if(price.isNotEmpty()&&price.toFloat() >=0.toFloat()){
                    showToast("请填写库存增加数量")
                    return@setOnClickListener
                }else{
                    // Clearing the field here is what makes addPrice, read from the field below,
                    // empty.
                    add_price.editText.setText("")
                }
            }
            if (price.isEmpty()&&qty.isNotEmpty()){
                val compareTo = decimalQty.compareTo(BigDecimal.ZERO)
                if (compareTo == 1){
                    showToast("请填写库存单价")
                    return@setOnClickListener
                }
            }

          val  addPrice = add_price.editText.text.toString()

            if ((decimalQty + decimalStockQty).compareTo(BigDecimal.ZERO)==-1){
                createMsgDialog(this,"温馨提示","需要减少的库存数量必须小于或等于“当前库存数量”！",false)
                return@setOnClickListener
            }


            // Requires at least one main picture in map 3, counting pictures the product already
            // had.
            if (imgUrlArrayMap3.size==0){
                showToast("请上传商品主图!")
                return@setOnClickListener
            }

            // Pictures already on the product are not sent again. For a kind the product already
            // had, the callback gets an empty map; otherwise it gets the pictures uploaded here.
            val imgUrlArrayMap1  = if(productBean.productMainPic != null && productBean.productMainPic.size > 0) LinkedHashMap<String, String>() else imgUrlArrayMap3
            val imgUrlArrayMap2  = if(!productBean.productDetailPic.isNullOrEmpty()) LinkedHashMap<String, String>() else imgUrlArrayMap4

            hideKeyboard(product_price1.editText)
            hideKeyboard(product_price2.editText)
            hideKeyboard(product_price3.editText)
            hideKeyboard(product_price4.editText)
            hideKeyboard(add_qty.editText)
            hideKeyboard(add_price.editText)
            // The dialog is dismissed before success runs; the price texts are still read from the
            // fields afterwards.
            dialog.dismiss()
            val price1 = product_price1.editText.text.toString()
            val price2 = product_price2.editText.text.toString()
            val price3 = product_price3.editText.text.toString()
            val price4 = product_price4.editText.text.toString()
            success.invoke(price1, price2,price3,price4,qty,addPrice ,imgUrlArrayMap1,imgUrlArrayMap2)
        }
        // The window must exist so the soft keyboard can be forced open for the focused quantity
        // field. Touching outside does not dismiss, so only the buttons close the dialog.
        val window = dialog.window ?: throw KotlinNullPointerException()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    /**
     * Same flow as createZicaiProStrDialog, using layout dialog_zicai_pro_start and prefixes 005
     * and 006. Empty stock values display as "0" and "0.00". With operateType 2 the confirm button
     * stays, and prices lock only when allowChangePriceWhenSellingProductNotOwn is false. All
     * setup runs in one try/catch, so a failure still shows the dialog with whatever was set up
     * before it.
     */
    fun createZicaiProDialog(
        activity: Activity
        , priceConfigBean: PriceConfigBean
        , productBean: ProductValidBean
        , success: (
            priceStr1: String
            , priceStr2: String
            , priceStr3: String
            , priceStr4: String
            , addQty: String
            , addPrice: String,
            productMainPic:LinkedHashMap<String, String>
            , productDetailPic:LinkedHashMap<String, String>
        ) -> Unit
    ): Dialog {
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_zicai_pro_start, null)
        val dialog = AlertDialog.Builder(activity)
                .setView(dialogView)
                .create()
        setCustomDialogAttributes(dialog)
        dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
        val cl_pro = dialogView.findViewById<ConstraintLayout>(R.id.product_info_cl)
        val pro_image = dialogView.findViewById<ImageView>(R.id.pro_image)
        val pro_name = dialogView.findViewById<TextView>(R.id.pro_name)
        val dialog_content = dialogView.findViewById<TextView>(R.id.dialog_content)
        val product_code = dialogView.findViewById<TextView>(R.id.product_code)
        val product_barcode = dialogView.findViewById<TextView>(R.id.product_barcode)
        val product_spec = dialogView.findViewById<TextView>(R.id.product_spec)
        val product_unit = dialogView.findViewById<TextView>(R.id.product_unit)
        val product_price = dialogView.findViewById<TextView>(R.id.product_price)
        val product_price1_tv = dialogView.findViewById<TextView>(R.id.product_price1_tv)
        val product_price2_tv = dialogView.findViewById<TextView>(R.id.product_price2_tv)
        val product_price3_tv = dialogView.findViewById<TextView>(R.id.product_price3_tv)
        val product_price4_tv = dialogView.findViewById<TextView>(R.id.product_price4_tv)
        val product_price1 = dialogView.findViewById<VelveVoEditText>(R.id.product_price1)
        val product_price2 = dialogView.findViewById<VelveVoEditText>(R.id.product_price2)
        val product_price3 = dialogView.findViewById<VelveVoEditText>(R.id.product_price3)
        val product_price4 = dialogView.findViewById<VelveVoEditText>(R.id.product_price4)
        val add_qty = dialogView.findViewById<VelveVoEditText>(R.id.add_qty)
        val add_price = dialogView.findViewById<VelveVoEditText>(R.id.add_price)
        val product_price1_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price1_cl)
        val product_price2_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price2_cl)
        val product_price3_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price3_cl)
        val product_price4_cl = dialogView.findViewById<ConstraintLayout>(R.id.product_price4_cl)
        val current_stock_qty_tv = dialogView.findViewById<TextView>(R.id.current_stock_qty)
        val current_stock_price_qty_tv =
            dialogView.findViewById<TextView>(R.id.current_stock_price_qty)
        val add_qty_tv = dialogView.findViewById<TextView>(R.id.add_qty_tv)
        val add_price_tv = dialogView.findViewById<TextView>(R.id.add_price_tv)
        val add_qty_cl = dialogView.findViewById<ConstraintLayout>(R.id.add_qty_cl)
        val add_price_cl = dialogView.findViewById<ConstraintLayout>(R.id.add_price_cl)
        // Assigning these gives addDefaultView a target grid for prefixes 005 and 006.
        product_main_upload5 = dialogView.findViewById(R.id.product_main_upload)
        product_detail_upload6 = dialogView.findViewById(R.id.product_detail_upload)
        product_price1.editText.addTextChangedListener(DecimalInputTextWatcher(product_price1.editText, 6, 2))
        product_price2.editText.addTextChangedListener(DecimalInputTextWatcher(product_price2.editText, 6, 2))
        product_price3.editText.addTextChangedListener(DecimalInputTextWatcher(product_price3.editText, 6, 2))
        product_price4.editText.addTextChangedListener(DecimalInputTextWatcher(product_price4.editText, 6, 2))
        add_qty.editText.addTextChangedListener(DecimalInputTextWatcher(add_qty.editText, 6, 0))
        add_price.editText.addTextChangedListener(DecimalInputTextWatcher(add_price.editText, 6, 2))
        val click1 = dialogView.findViewById<TextView>(R.id.click1)
        val click2 = dialogView.findViewById<TextView>(R.id.click2)
        try {
            val upload_title = dialogView.findViewById<TextView>(R.id.upload_title)
            AddColorTag(upload_title, "商品主图（商品主图不可以重复）")
            PUBLIC_IMAGE_LOADER.showImage(activity, pro_image, productBean.imgUrl)

            // Clears what an earlier opening of this dialog left in the activity-level maps.
            imgUrlArrayMap5.clear()
            imgUrlArrayMap6.clear()
            photoViewMap5.clear()
            photoViewMap6.clear()
            // Existing main pictures are shown without delete icons and keyed by their tile key in
            // both maps. A product with none gets a single "+" tile instead.
            if (productBean.productMainPic != null && productBean.productMainPic.size > 0) {
                for (mainPicBean in productBean.productMainPic) {
                    val index = "005" + UUID.randomUUID()
                    photoViewMap5[index] = addPhotoView(product_main_upload5, index.toString(), mainPicBean.mainPic,index,false)
                    imgUrlArrayMap5[index] = mainPicBean.mainPic
                }
            }else {
                val index = "005" + UUID.randomUUID()
                photoViewMap5[index] = addPhotoView(product_main_upload5, index.toString())
            }

            if (!productBean.productDetailPic.isNullOrEmpty()) {
                val index = "006" + UUID.randomUUID()
                photoViewMap6[index] = addPhotoView(product_detail_upload6, index.toString(), productBean.productDetailPic,index,false)
                imgUrlArrayMap6[index] = productBean.productDetailPic
            }else {
                val index = "006" + UUID.randomUUID()
                photoViewMap6[index] = addPhotoView(product_detail_upload6, index.toString())
            }
            product_price.text = "进价：" + productBean.price
            dialog_content.text = productBean.msg
            pro_name.text = productBean.productName
            product_code.text = "商品编号：" + productBean.productCode
            product_barcode.text = "商品条码：" + productBean.barCode
            product_spec.text = "规格：" + productBean.spec
            product_unit.text = "单位：" + productBean.unit
            val stockQty = productBean.stockQty
            val stockPrice = productBean.avgStockTaxPrice
            current_stock_qty_tv.text =
                    "当前库存数量：" + if (stockQty.isNullOrEmpty()) "0" else stockQty
            current_stock_price_qty_tv.text =
                    "当前库存均价：" + if (stockPrice.isNullOrEmpty()) "0.00" else stockPrice
            add_qty.editText.isFocusable = true
            add_qty.editText.isFocusableInTouchMode = true
            add_qty.editText.requestFocus()
            add_qty.editText.setSelection(add_qty.editText.text.toString().length)
            priceConfigBean.fsoUsePriceNum
            priceConfigBean.fsoUsePriceNum
            if (priceConfigBean.fsoUsePriceNum > 0) {
                if (priceConfigBean.fsoUsePriceNum > 0) {
                    product_price1_tv.visibility = View.VISIBLE
                    product_price1_tv.text = priceConfigBean.priceNum1 + "："
                    product_price1.editText.hint = priceConfigBean.priceNum1 + "必须大于0"
                    product_price1.editText.setText(productBean.price1)
                }
                if (priceConfigBean.fsoUsePriceNum > 1) {
                    product_price2_tv.visibility = View.VISIBLE
                    product_price2_cl.visibility = View.VISIBLE
                    product_price2_tv.text = priceConfigBean.priceNum2 + "："
                    product_price2.editText.hint = priceConfigBean.priceNum2 + "必须大于0"
                    product_price2.editText.setText(productBean.price2)
                }
                if (priceConfigBean.fsoUsePriceNum > 2) {
                    product_price3_tv.visibility = View.VISIBLE
                    product_price3_cl.visibility = View.VISIBLE
                    product_price3_tv.text = priceConfigBean.priceNum3 + "："
                    product_price3.editText.hint = priceConfigBean.priceNum3 + "必须大于0"
                    product_price3.editText.setText(productBean.price3)
                }
                if (priceConfigBean.fsoUsePriceNum > 3) {
                    product_price4_tv.visibility = View.VISIBLE
                    product_price4_cl.visibility = View.VISIBLE
                    product_price4_tv.text = priceConfigBean.priceNum4 + "："
                    product_price4.editText.hint = priceConfigBean.priceNum4 + "必须大于0"
                    product_price4.editText.setText(productBean.price4)
                }
            }
            // Stock-change rows are hidden for operateType 2. The price fields stay editable when
            // the product allows price changes, and are otherwise locked and greyed like in the
            // other dialog.
            if (productBean.operateType==2){
                add_qty_tv.visibility = View.GONE
                add_price_tv.visibility = View.GONE
                add_qty_cl.visibility = View.GONE
                add_price_cl.visibility = View.GONE
                if (!productBean.allowChangePriceWhenSellingProductNotOwn){
                    product_price1.editText.isEnabled = false
                    product_price2.editText.isEnabled = false
                    product_price3.editText.isEnabled = false
                    product_price4.editText.isEnabled = false
                    product_price1.imageView.visibility = View.GONE
                    product_price2.imageView.visibility = View.GONE
                    product_price3.imageView.visibility = View.GONE
                    product_price4.imageView.visibility = View.GONE
                    product_price1_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
                    product_price2_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
                    product_price3_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
                    product_price4_cl.setBackgroundResource(R.drawable.shape_corner2_solid_f5f5f5)
                }

            }
            // Passes barcode and product code, as a string, to PRODUCT_INFO_ACTIVITY.gotoActivity.
            cl_pro.setOnClickListener {
                PRODUCT_INFO_ACTIVITY.gotoActivity(activity, productBean.barCode, productBean.productCode.toString())
            }
            click1.setOnClickListener {
                hideKeyboard(product_price1.editText)
                hideKeyboard(product_price2.editText)
                hideKeyboard(product_price3.editText)
                hideKeyboard(product_price4.editText)
                hideKeyboard(add_qty.editText)
                hideKeyboard(add_price.editText)
                dialog.dismiss()
            }
            // Validates in the same order as the other dialog: configured prices non-empty and
            // non-zero, no lone minus sign, no zero quantity, stock quantity and price paired, no
            // stock below zero, and at least one main picture in map 5.
            click2.setOnClickListener {
                if (priceConfigBean.fsoUsePriceNum > 0) {
                    if (!(product_price1.editText.text.toString().isNotEmpty() && product_price1.editText.text.toString().toFloat() != 0.toFloat())) {
                        showToast("${priceConfigBean.priceNum1}必须大于0！")
                        return@setOnClickListener
                    }
                }
                if (priceConfigBean.fsoUsePriceNum > 1) {
                    if (!(product_price2.editText.text.toString().isNotEmpty() && product_price2.editText.text.toString().toFloat() != 0.toFloat())) {
                        showToast("${priceConfigBean.priceNum2}必须大于0！")
                        return@setOnClickListener
                    }
                }
                if (priceConfigBean.fsoUsePriceNum > 2) {
                    if (!(product_price3.editText.text.toString().isNotEmpty() && product_price3.editText.text.toString().toFloat() != 0.toFloat())) {
                        showToast("${priceConfigBean.priceNum3}必须大于0！")
                        return@setOnClickListener
                    }
                }
                if (priceConfigBean.fsoUsePriceNum > 3) {
                    if (!(product_price4.editText.text.toString().isNotEmpty() && product_price4.editText.text.toString().toFloat() != 0.toFloat())) {
                        showToast("${priceConfigBean.priceNum4}必须大于0！")
                        return@setOnClickListener
                    }
                }
                val qty = add_qty.editText.text.toString()
                val price = add_price.editText.text.toString()
                if (qty.isNotEmpty() && qty == "-") {
                    showToast("库存增加数量不能为-")
                    return@setOnClickListener
                }
                val decimalQty = if (qty.isNotEmpty()) BigDecimal(qty) else BigDecimal("0")
                val decimalStockQty =
                    if (!productBean.stockQty.isNullOrEmpty()) BigDecimal(productBean.stockQty) else BigDecimal(
                        "0"
                    )
                if (qty.isNotEmpty() && decimalQty.compareTo(BigDecimal.ZERO) == 0) {
                    showToast("库存增加数量不能为0!")
                    return@setOnClickListener
                }

                // addPrice is a local copy, so the empty-quantity case clears only this copy, and
                // the cleared value is what success receives.
                val addQty = qty
                var addPrice = price
                if (addQty.isEmpty()) {
                    if (addPrice.isNotEmpty() && addPrice.toFloat() >= 0.toFloat()) {
                        showToast("请填写库存增加数量")
                        return@setOnClickListener
                    } else {
                        addPrice = ""
                    }
                }
                if (addPrice.isEmpty() && qty.isNotEmpty()) {
                    val compareTo = decimalQty.compareTo(BigDecimal.ZERO)
                    if (compareTo == 1) {
                        showToast("请填写库存单价")
                        return@setOnClickListener
                    }
                }


                // Quantity plus current stock must stay at or above zero. For example, stock "2"
                // with "-2" passes, and "-3" opens the message dialog.
                if ((decimalQty + decimalStockQty).compareTo(BigDecimal.ZERO) == -1) {
                    createMsgDialog(
                        this,
                        "温馨提示",
                        "需要减少的库存数量必须小于或等于“当前库存数量”！",
                        false
                    )
                    return@setOnClickListener
                }
                if(imgUrlArrayMap5.size == 0){
                    showToast("请上传商品主图!")
                    return@setOnClickListener
                }

                // Kinds the product already had go out as empty maps; otherwise the maps filled in
                // this dialog are sent.
                val imgUrlArrayMap1  = if(productBean.productMainPic != null && productBean.productMainPic.size > 0) LinkedHashMap<String, String>() else imgUrlArrayMap5
                val imgUrlArrayMap2  = if(!productBean.productDetailPic.isNullOrEmpty()) LinkedHashMap<String, String>() else imgUrlArrayMap6
                hideKeyboard(product_price1.editText)
                hideKeyboard(product_price2.editText)
                hideKeyboard(product_price3.editText)
                hideKeyboard(product_price4.editText)
                hideKeyboard(add_qty.editText)
                hideKeyboard(add_price.editText)
                dialog.dismiss()
                val price1 = product_price1.editText.text.toString()
                val price2 = product_price2.editText.text.toString()
                val price3 = product_price3.editText.text.toString()
                val price4 = product_price4.editText.text.toString()
                success.invoke(price1, price2,price3,price4,qty,addPrice,imgUrlArrayMap1,imgUrlArrayMap2 )

            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Same ending as the other dialog: forced soft keyboard, no dismissal on outside touch,
        // then the dialog is shown and returned.
        val window = dialog.window ?: throw KotlinNullPointerException()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }
}
