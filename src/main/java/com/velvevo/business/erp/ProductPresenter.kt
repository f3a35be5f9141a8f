/*
 * Builds request parameters for product-related ERP queries (categories, brands, duties, cloth
 * items, properties, suppliers, product lists and details, searches, barcode scans, favourites)
 * and posts them through PUBLIC_NETWORK_MANAGER. Each method fills a fresh HashMap of strings,
 * adds fixed keys and the optional filters that are non-empty, then passes the presenter, the url,
 * the map and a callback object to post. Results come back through that callback, either to a
 * success or failure lambda from the caller or, in the two inline callbacks, straight to
 * mvpView.proDetailSuccess. Most methods dereference activity with !!, so they must run while an
 * activity is attached; proCategoryAll, proDetail and proSCDetail pass activity without that
 * check. No request state is kept between calls; every call builds its own map.
 */
package com.velvevo.business.erp

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * The ProductView type argument types the mvpView that the inline callbacks below call
 * proDetailSuccess on.
 */
class ProductPresenter : BasePresenter<ProductView>() {

    //分类
    fun proCategory(url: String, parentId: String = "", isFromSucess: Boolean = false, isShowDialog: Boolean = true, success: (List<ProCategoryBean>) -> Unit = ProCategoryDefault) {
        // A new map is built per call, so a parameter from an earlier request never leaks into the
        // next one.
        val map = HashMap<String, String>()
        // parentId is always sent here, even when it is the empty default. proCategoryAll instead
        // leaves the key out.
        map["parentId"] = parentId
        // activity!! throws a NullPointerException before any request is posted if no activity is
        // attached.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProCategoryCallback(this, isFromSucess, success, parentId, isShowDialog, isShowDialog, activity!!))
    }

    //所有分类级别
    fun proCategoryAll(url: String, parentId: String? = "", isFromSucess: Boolean = false, isShowDialog: Boolean = true, success: (List<ProCategoryBean>) -> Unit = ProCategoryAllEmptyListener) {
        // Callers pass null for the default (no parent).
        val parentId = parentId ?: ""
        // A null parentId was turned into "" just above, so null and "" both post an empty map,
        // while "12" posts parentId=12.
        val map = HashMap<String, String>()
        if (parentId.isNotEmpty()) map["parentId"] = parentId
        // activity is passed without !!, so this call does not throw here when no activity is
        // attached.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProCategoryAllCallback(this, isFromSucess, success, parentId, isShowDialog, isShowDialog, activity))
    }

    //分类(品牌调用参数)
    fun proCategory1(url: String, parentId: String = "", code: String = "", isFromSucess: Boolean = false, isShowDialog: Boolean = true, success: (List<ProCategoryBean>) -> Unit = ProCategory1EmptyListener) {
        val map = HashMap<String, String>()
        map["parentId"] = parentId
        // code is handed only to the callback along with parentId; it is not part of the request
        // body.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProCategory1Callback(this, isFromSucess, success, parentId, code, isShowDialog, isShowDialog, activity!!))
    }

    //根据品牌分类
    fun getCategory(url: String, brandId: String = "", isShowDialog: Boolean = true, success: (List<ProCategoryBean>) -> Unit = GetCategoryDefault, failure: () -> Unit = GetCategoryFailureDefault) {
        val map = HashMap<String, String>()
        map["brandId"] = brandId
        // This is one of the few category calls that also hands the callback a failure lambda,
        // defaulting to GetCategoryFailureDefault.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, GetCategoryCallback(this, success, failure, isShowDialog, isShowDialog, activity!!))
    }


    //所属品牌列表
    fun getProCategoryBrand(url: String, categoryId: String, isShowDialog: Boolean = true, success: (List<BrandBean>) -> Unit = GetProCategoryBrandDefault) {
        val map = HashMap<String, String>()
        map["categoryId"] = categoryId
        // The success lambda receives the parsed brand list from the callback; categoryId is
        // required and always sent.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, GetProCategoryBrandCallback(this, success, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 品牌
     */
    fun proBrand(url: String, condition: String = "", pageIndex: Int = 1, isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        // The page number is sent as text, so the default 1 becomes "1"; callers page forward by
        // passing 2, 3 and so on.
        map["pageIndex"] = "$pageIndex"
        map["condition"] = condition
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProBrandCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 职务
     */
    fun getDutyList(url: String, condition: String = "", pageIndex: Int = 1, isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        map["pageIndex"] = "$pageIndex"
        // The duty endpoint takes the search text under searchValue, not under the condition key
        // the other paged lists use.
        map["searchValue"] = condition
        PUBLIC_NETWORK_MANAGER.post(this, url, map, GetDutyListCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 服纺品
     */
    fun proCloth(url: String, condition: String = "", name: String = "服纺品名", pageIndex: Int = 1, isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        map["pageIndex"] = "$pageIndex"
        map["condition"] = condition
        // name has a non-empty default, so the name key is always present even when the caller
        // gives no name.
        map["name"] = name
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProClothCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 属性
     */
    fun proProperty(url: String,  isShowDialog: Boolean = true) {
        // No parameter map is passed; the request carries only the url.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, ProPropertyCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 供应商
     */
    fun proSupplier(url: String, condition: String = "", pageIndex: Int = 1, isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        map["pageIndex"] = "$pageIndex"
        map["condition"] = condition
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProSupplierCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 产品详情
     */
    fun proDetail(url: String, productId: String, supplierId: String = "", supplyOrderType: String = "", isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        map["productId"] = productId
        // supplierId is left out entirely when empty, rather than sent as an empty value.
        if (supplierId.isNotEmpty()) {
            map["supplierId"] = supplierId
        }
        //供应类商品详情
        if (supplyOrderType.isNotEmpty() && supplyOrderType == "1") {
            // Only the exact value "1" is forwarded, so "2" or "" leaves the key out.
            map["supplyOrderType"] = supplyOrderType
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // JSONObject.isNull is true for a missing key or a JSON null, so the product
                // counts as not found only when both name and code are absent. In that case a
                // toast is shown and the view is never called.
                if (result.isNull("productName") && result.isNull("productCode")) {
                    showToast("查询不到该商品，可能已经下架！")
                } else {
                    // The anonymous TypeToken subclass keeps the ProductBean type at runtime so
                    // generateEntity can build the bean from the JSON text.
                    val type = object : TypeToken<ProductBean>() {}.type
                    mvpView.proDetailSuccess(generateEntity(result.toString(), type))
                }
            }
        })
    }

    //推荐商品详情
    fun proRecommendsDetail(url: String, productId: String, supplierId: String = "", supplyOrderType: String = "", isShowDialog: Boolean = true, success: (List<ProductBean>) -> Unit = ProRecommendsDetailEmptyListener) {
        val map = HashMap<String, String>()
        map["productId"] = productId
        if (supplierId.isNotEmpty()) {
            map["supplierId"] = supplierId
        }
        //供应类商品详情
        if (supplyOrderType.isNotEmpty() && supplyOrderType == "1") {
            map["supplyOrderType"] = supplyOrderType
        }
        // The success lambda defaults to ProRecommendsDetailEmptyListener, so callers that do not
        // supply one get no result handling beyond what the callback does itself.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProRecommendsDetailCallback(this, success, false, activity!!))
    }

    /**
     * 商品列表
     *
     * productCondition 商品条件 模糊查询（编码，sku,条形码，自定义编码），只穿字符串，空格分隔多个条件
     * productCategoryCode 平台编码
     * productPropertyId 属性
     * productBrandId 品牌
     * dcId 所属DcId
     * pageSize 20
     * reserveId 预购单ID 填了之后则不在预购单中的商品
     * distType 1调出，2调入，3调整----要这个必传dcId
     * rTMarketQtyCondtion RT市场库存ltr(8),ltoe(9),gter(10),gtoe(11)
     * rTMarketQty 库存数量
     * useStatus 使用状态 0启用 1停用 reducePrice
     * soStatus 是否搜索过该字段 true 是 false 否
     * begDate 时间待确定
     * endDate
     */
    fun productList(url: String,
                    pageIndex: Int,
                    pageSize: Int = 20,
                    productCondition: String? = "",
                    productCategoryCode: String? = "",
                    productPropertyId: String? = "",
                    productBrandId: String? = "",
                    orderCondition: String? = "",
                    orderConditionType: String? = "",
                    reserveId: String? = "",
                    distType: String? = "",
                    rTMarketQtyCondtion: String? = "",
                    rTMarketQty: String? = "",
                    saleStatus: String? = "",
                    useStatus: String? = "",
                    soStatus: String? = "",
                    begDate: String? = "",
                    endDate: String? = "",
                    supplierId: String? = "",
                    newProductFlag: String? = "",
                    dcId: String? = "",
                    cellDescription: String? = "",
                    materialId: String? = "",
                    havingStock: String? = "",
                    clothname: String? = "",
                    season: String? = "",
                    band: String? = "",
                    sex: String? = "",
                    distQty: String? = "",
                    isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        // pageIndex and pageSize are the only keys always sent. Every other filter below is added
        // only when it is neither null nor empty.
        map["pageIndex"] = "$pageIndex"
        map["pageSize"] = "$pageSize"
        // isNullOrEmpty carries a Kotlin contract, so after the negated check the String? argument
        // is smart-cast to String for the map.
        if (!productCondition.isNullOrEmpty()) map["productCondition"] = productCondition
        if (!productCategoryCode.isNullOrEmpty()) map["productCategoryCode"] = productCategoryCode   //平台编码
        if (!productPropertyId.isNullOrEmpty()) map["productPropertyId"] = productPropertyId         //属性
        if (!productBrandId.isNullOrEmpty()) map["productBrandId"] = productBrandId                  //品牌
        if (!orderCondition.isNullOrEmpty()) map["orderCondition"] = orderCondition                  //排序（Code：编码  Number：商品数量）
        if (!orderConditionType.isNullOrEmpty()) map["orderConditionType"] = orderConditionType      //1没排序，2升序，3降序
        if (!reserveId.isNullOrEmpty()) map["reserveId"] = reserveId                                 //预购单ID 填了之后则不在预购单中的商品
        if (!distType.isNullOrEmpty()) map["distType"] = distType                                    //1调出，2调入，3调整
        if (!rTMarketQtyCondtion.isNullOrEmpty()) map["rTMarketQtyCondtion"] = rTMarketQtyCondtion   //RT市场库存 1:ltr(8),2:ltoe(9),3:gter(10),4:gtoe(11)
        if (!rTMarketQty.isNullOrEmpty()) map["rTMarketQty"] = rTMarketQty                           //库存数量
        if (!saleStatus.isNullOrEmpty()) map["saleStatus"] = saleStatus                              //销售状态 1 在售 || 0 停售
        if (!useStatus.isNullOrEmpty()) map["useStatus"] = useStatus                                 //使用状态 0启用 1停用 reducePrice
        if (!soStatus.isNullOrEmpty()) map["soStatus"] = soStatus                                    //是否搜索过该字段 true 是 false 否
        if (!supplierId.isNullOrEmpty()) map["supplierId"] = supplierId
        if (!newProductFlag.isNullOrEmpty()) map["newProductFlag"] = newProductFlag
        if (!dcId.isNullOrEmpty()) map["dcId"] = dcId                                                //所属DcId或仓库
        if (!cellDescription.isNullOrEmpty()) map["cellDescription"] = cellDescription               //仓位
        if (!materialId.isNullOrEmpty()) map["materialId"] = materialId                              //商品编码
        if (!havingStock.isNullOrEmpty()) map["havingStock"] = havingStock                           //有货or无货，0或空：全部；1：有货；2：无货

        // The date is widened to the start of the day by appending " 00:00:00", and endDate below
        // to " 23:59:59", so the range covers the whole end day. Callers must pass a date without
        // a time part, or the suffix is appended after an existing time.
        if (!begDate.isNullOrEmpty()) map["begDate"] = "$begDate 00:00:00"                           //时间 日期时间格式为 YYYY-MM-DD HH:MM:SS
        if (!endDate.isNullOrEmpty()) map["endDate"] = "$endDate 23:59:59"                           //时间 日期时间格式为 YYYY-MM-DD HH:MM:SS

        if (!clothname.isNullOrEmpty()) map["clothname"] = clothname                                 //服纺品
        if (!season.isNullOrEmpty()) map["season"] = season                                          //季节
        if (!band.isNullOrEmpty()) map["band"] = band                                                //波段
        if (!sex.isNullOrEmpty()) map["sex"] = sex                                                   //性别
        if (!distQty.isNullOrEmpty()) map["distQty"] = distQty                                       //调整数量

        // The results go to ProductListCallback; this method takes no success lambda.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProductListCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 添加商品列表
     * productCondition 商品条件 模糊查询（编码，sku,条形码，自定义编码） /productTaxCode商品编码
     * orderId 订单(新建预订单时可传预购单orderId)
     * pageSize 10
     */
    fun addProductList(url: String, pageIndex: Int, pageSize: Int = 10, productCondition: String = "", orderId: String = "", productCategoryCode: String = "", productBrandId: String = "", clothname: String = "", season: String = "", band: String = "", sex: String = "", isShowDialog: Boolean = true, productPropertyId: String = "") {
        // Unlike productList, the filters here are non-null Strings, so a plain isNotEmpty check
        // decides whether each key is sent.
        val map = HashMap<String, String>()
        map["pageIndex"] = "$pageIndex"
        map["pageSize"] = "$pageSize"
        if (productCondition.isNotEmpty()) map["productCondition"] = productCondition
        if (orderId.isNotEmpty()) map["orderId"] = orderId
        if (productCategoryCode.isNotEmpty()) map["productCategoryCode"] = productCategoryCode //平台编码
        if (productBrandId.isNotEmpty()) map["productBrandId"] = productBrandId                //品牌
        if (clothname.isNotEmpty()) map["clothname"] = clothname                               //品名
        if (season.isNotEmpty()) map["season"] = season                                        //季节
        if (band.isNotEmpty()) map["band"] = band                                              //波段
        if (sex.isNotEmpty()) map["sex"] = sex                                                 //性别
        if (productPropertyId.isNotEmpty()) map["productPropertyId"] = productPropertyId       //属性

        // The full parameter map is logged before posting, which shows exactly which filters
        // survived the emptiness checks.
        LogUtil_d("addProductList","params:${map.toString()}")
        PUBLIC_NETWORK_MANAGER.post(this, url, map, AddProductListCallback(this, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 换赠品列表
     * productCondition 商品条件 模糊查询（编码，sku,条形码，自定义编码） /productTaxCode商品编码
     * pageSize 10
     */
    fun getCouponProList(url: String, pageIndex: Int, pageSize: Int = 10, productCondition: String? = "", id: String = "", type: String = "", isShowDialog: Boolean = true, success: (PageBean<ProductBean>) -> Unit = GetCouponProListDefault) {
        // productCondition is nullable and checked with isNullOrEmpty, while id and type are
        // non-null and use isNotEmpty.
        val map = HashMap<String, String>()
        map["pageIndex"] = "$pageIndex"
        map["pageSize"] = "$pageSize"
        if (!productCondition.isNullOrEmpty()) map["productCondition"] = productCondition
        if (id.isNotEmpty()) map["id"] = id
        if (type.isNotEmpty()) map["type"] = type

        // The callback gets the caller's success lambda, which takes a PageBean of ProductBean.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, GetCouponProListCallback(this, success, isShowDialog, isShowDialog, activity!!))
    }


    /**
     * 添加预订单商品 selectedList
     */
    fun addPreOrderPro(url: String, orderId: String = "", selectedList: ArrayList<ProductBean>, isShowDialog: Boolean = true, success: () -> Unit = AddPreOrderProDefault) {
        val map = HashMap<String, String>()
        if (orderId.isNotEmpty()) map["orderId"] = orderId
        // The reserveProductId of each selected product is added in list order, with duplicates
        // kept. The array is sent as its JSON text, so two ids become a string such as ["a","b"]
        // and an empty list sends "[]".
        val selectedListStr = JSONArray()
        selectedList.forEach { selectedListStr.put(it.reserveProductId) }
        if (orderId.isNotEmpty()) map["orderId"] = orderId
        map["reserveProductIds"] = selectedListStr.toString()

        // success takes no arguments, so the caller learns only that the add finished, not what
        // the server returned.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProductPresenterAddPreOrderProCallback(this, success, isShowDialog, isShowDialog, activity!!))
    }


    /**
     *
     * 查询品牌分类
     *
     */
    fun proCategoryBrand(url: String, parentId: String, categoryCode: String, categoryName: String, icon: String = "", defaultNumber: String = "3", isShowDialog : Boolean = true) {
        val map = HashMap<String, String>()
        map["parentId"] = parentId//父级ID
        // Only parentId and categoryCode are sent. icon, categoryName and defaultNumber (default
        // "3") go only to the callback together with categoryCode.
        map["categoryCode"] = categoryCode//品类编码

        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProCategoryBrandCallback(this, categoryCode, icon, categoryName, defaultNumber, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 商品收藏
     */
    fun proCollection(url: String, productId: String, distDcId: String, position: Int = -1) {
        val map = HashMap<String, String>()
        map["productId"] = productId
        // The caller's distDcId is sent under the key dcId.
        map["dcId"] = distDcId

        // productId and position (default -1) are handed to the callback, not only sent in the
        // request, and true is passed where other calls pass isShowDialog.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProCollectionCallback(this, productId, position, true, activity!!))
    }

    /**
     * 促销-商品详情
     */
    fun proSCDetail(url: String ,productId: String, dcId: String = "", periodId: String = "", saleAttributeId: String = "") {
        val map = HashMap<String, String>()
        map["productId"] = productId
        if (dcId.isNotEmpty()) map["dcId"] = dcId
        if (periodId.isNotEmpty()) map["periodId"] = periodId
        if (saleAttributeId.isNotEmpty()) map["saleAttributeId"] = saleAttributeId
        // This call always passes true for the dialog argument. Unlike proDetail, it does not
        // check for an empty product and forwards every result to proDetailSuccess.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<ProductBean>() {}.type
                mvpView.proDetailSuccess(generateEntity(result.toString(), type))
            }
        })
    }

    //商品推荐（成功）
    fun proSaleRecommend(url: String, materialId: String, isShowDialog: Boolean = true, success: ((PageBean<ProductBean>?, List<ProductBean>) -> Unit)) {
        val map = HashMap<String, String>()
        map["materialId"] = materialId

        // The success lambda gets a nullable PageBean together with a list, so callers must handle
        // a missing page.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProSaleRecommendCallback(this, success, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 查询商品
     */
    fun proSearch(url: String, pageIndex: Int, pageSize : Int = 20, filter: String = "", serviceType : String = "", categoryCode: String = "", brandId: String = "", propertyId: String = "", orderCondition: String = "", orderConditionType: String = "", havingStock: String = "",
                  isShowDialog : Boolean = true, recycler : VelveVoRecyclerView? = null,
                  success: ((PageBean<ProductBean>, List<CategoryBean>, List<BrandBean>) -> Unit), failure: () -> Unit = ProSearchEmptyAction) {
        val map = HashMap<String, String>()
        // Every key here is sent even when its value is an empty string, unlike productList, which
        // leaves empty filters out.
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["filter"] = filter
        map["serviceType"] = serviceType
        map["categoryCode"] = categoryCode
        map["brandId"] = brandId
        map["propertyId"] = propertyId
        map["orderCondition"] = orderCondition
        map["orderConditionType"] = orderConditionType
        map["havingStock"] = havingStock//有货or无货，0或空：全部；1：有货；2：无货

        // recycler is passed to the callback twice, once after the success, failure and dialog
        // arguments and again last. It may be null.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProSearchCallback(this, success, failure, isShowDialog, recycler, isShowDialog, activity!!, recycler))
    }

    /**
     * 商品扫码
     */
    fun proBarcodeSearch(url: String, barCode: String = "", success: (List<ProductBean>) -> Unit, failure: (String) -> Unit) {
        val map = HashMap<String, String>()
        map["barCode"] = barCode

        // failure receives a String from the callback, and true is passed where other calls pass
        // isShowDialog.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProBarcodeSearchCallback(this, success, failure, true, activity!!))
    }

    //ProductCodeScanBean
    fun proBarcodeSearch1(url: String, barCode: String = "", success: (List<ProductCodeScanBean>) -> Unit) {
        val map = HashMap<String, String>()
        map["barCode"] = barCode

        // This variant parses the results into ProductCodeScanBean and takes no failure lambda.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProductCodeScanCallback(this, success, true, activity!!))
    }


    /**
     * 搜索联想商品
     */
    fun searchConnectPro(url: String, keyWord: String, success: (List<SearchProductBean>) -> Unit, failure: () -> Unit = SearchConnectProEmptyAction) {
        val map = HashMap<String, String>()
        map["keyWord"] = keyWord

        // false is passed where most other calls pass isShowDialog, and failure defaults to
        // SearchConnectProEmptyAction.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, SearchConnectProCallback(this, success, failure, false, activity!!))
    }

    /**
     * 秒采商品列表
     */
    fun proPurchaseList(url: String, pageIndex: Int, pageSize : Int = 20, flashSaleId : String = "", isShowDialog : Boolean = true) {
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // flashSaleId is left out when empty, so the default request carries only the paging keys.
        if (flashSaleId.isNotEmpty()) map["flashSaleId"] = flashSaleId

        PUBLIC_NETWORK_MANAGER.post(this, url, map, ProPurchaseListCallback(this, isShowDialog, isShowDialog, activity!!))
    }
}
