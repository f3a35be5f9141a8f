/*
 * Builds request parameters for four kinds of cart (delivery-centre, direct-send, special and
 * period carts) and posts them through PUBLIC_NETWORK_MANAGER. Each request gets its own callback
 * object, which receives this presenter and the current activity. The top-level helpers step an
 * order quantity up or down by one unit, either as a whole number or as a decimal with one to
 * three places. The plus and sub methods use these helpers, then hand the new value to an add
 * method that caps it, checks the ids and posts. The decimal helpers share mutable format, step
 * and floor values that initDecimal resets on every call. Id lists are sent either as a
 * comma-joined string (delete and settle) or as a JSON array string (selection).
 */
package com.velvevo.business.erp

import java.math.BigDecimal
import java.text.DecimalFormat
import android.app.Dialog
import android.widget.EditText
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.showToast
import org.json.JSONArray

/**
 * Event keys passed to notifyReceivers. For example, SettleSpecialCartCallback sends
 * NOTIFY_DELETE_PRO_SPECIAL with the settled product ids, then sends NOTIFY_ADD_CART_NUM after it
 * updates the stored cart count.
 */
const val NOTIFY_ADD_CART_NUM = "add_cart_num"

const val NOTIFY_ADD_PRO_PERIOD = "add_pro_period"
const val NOTIFY_ADD_PRO_SPECIAL = "add_pro_special"
const val NOTIFY_ADD_PRO_DELIVERY = "add_pro_delivery"
const val NOTIFY_ADD_PRO_DIRECT_SEND_CART = "add_pro_direct_send"

const val NOTIFY_DELETE_PRO_SPECIAL = "delet_pro_special"
const val NOTIFY_DELETE_PRO_DELIVERY = "delete_pro_delivery"
const val NOTIFY_DELETE_PRO_DIRECT_SEND_CART = "delete_pro_direct_send"

const val NOTIFY_ADD_PRE_CART_NUM = "add_pre_cart_num"
const val NOTIFY_BALANCE_ACCOUNT = "balance_account"

const val REFRESH_CART_LIST_NUM = "refresh_cart_list_num"

//保留两位小数
private var format = DecimalFormat("0.00")
/**
 * These are shared, mutable step and floor values used by qtyDecimalAdd and qtyDecimalSub.
 * initDecimal overwrites them, together with format, before each use, so the starting values here
 * are only held until the first call.
 */
private var defaultCount = BigDecimal("0.00")
private var zero = BigDecimal("0.00")

//保留一位小数
private val format1 = DecimalFormat("0.0")
/**
 * Preset for one decimal place: a step adds or removes 1.0, and subtraction never goes below 0.0.
 */
private val defaultCount1 = BigDecimal("1.0")
private val zero1 = BigDecimal("0.0")

//保留两位小数
private val format2 = DecimalFormat("0.00")
private val defaultCount2 = BigDecimal("1.00")
private val zero2 = BigDecimal("0.00")

//保留三位
private val format3 = DecimalFormat("0.000")
/**
 * Preset used for every qtyDecimalPlace other than "1" and "2", including null and "0", so those
 * values step by 1.000.
 */
private val defaultCount3 = BigDecimal("1.000")
private val zero3 = BigDecimal("0.000")

/**
 * A qtyDecimalPlace of "0" steps as an integer, so "4" gives "5". In that case a value such as
 * "1.5" or "" throws NumberFormatException from toInt. Any other place count goes through
 * qtyDecimalAdd.
 */
fun checkDecimalQtyAdd(qtyDecimalPlace: String?, orderQty: String): String {
    return if("0" == qtyDecimalPlace){
        "${orderQty.toInt() + 1}"
    } else {
        qtyDecimalAdd(qtyDecimalPlace, orderQty)
    }
}

/**
 * The integer branch does not clamp at zero, so "0" gives "-1". The decimal branch floors at zero
 * through qtyDecimalSub.
 */
fun checkDecimalQtySub(qtyDecimalPlace: String?, orderQty: String): String {
    return if (qtyDecimalPlace != null && "0" == qtyDecimalPlace) "${orderQty.toInt() - 1}" else qtyDecimalSub(qtyDecimalPlace, orderQty)
}


/**
 * An empty quantity counts as zero, so qtyDecimalAdd(null, "") gives "1.000". Another example is
 * qtyDecimalAdd("1", "2.5"), which gives "3.5".
 */
internal fun qtyDecimalAdd(qtyDecimalPlace: String?, orderQty: String): String {
    // Must run before format and defaultCount are read, because another call may have left them
    // set for a different place count.
    initDecimal(qtyDecimalPlace)
    // Any non-numeric text throws NumberFormatException from the BigDecimal constructor. Callers
    // catch this exception.
    val num = BigDecimal(if (orderQty.isEmpty()) "0" else orderQty).add(defaultCount)
    return format.format(num)
}

/**
 * Unlike qtyDecimalAdd, an empty quantity is not turned into zero here, so "" throws
 * NumberFormatException. The sub methods return early on empty input before they reach this call.
 */
internal fun qtyDecimalSub(qtyDecimalPlace: String?, orderQty: String): String {
    initDecimal(qtyDecimalPlace)
    val value = BigDecimal(orderQty.toString()).subtract(defaultCount)

    // Negative results are raised to the zero of the current precision. For example,
    // qtyDecimalSub("2", "0.50") computes -0.50 and returns "0.00".
    return format.format(if (value.compareTo(zero) == -1) zero else value)
}

/**
 * Maps "1" and "2" to their presets and sends everything else to three places. A null argument
 * also takes the else branch, because Kotlin's equals on a nullable String returns false for null.
 */
private fun initDecimal(qtyDecimalPlace: String?) {
    if (qtyDecimalPlace.equals("1")) {
        format = format1
        defaultCount = defaultCount1
        zero = zero1
    } else if (qtyDecimalPlace.equals("2")) {
        format = format2
        defaultCount = defaultCount2
        zero = zero2
    } else {
        format = format3
        defaultCount = defaultCount3
        zero = zero3
    }
}


/**
 * Every request method reads activity with !!, so the presenter must be attached to a view that
 * has an activity before any of them is called, or a NullPointerException is thrown.
 */
class CartPresenter : BasePresenter<CartView>(){
    // ------------------------------配送中心购物车----------------------------------
    fun loadDeliveryList(url: String,
                         page: Int = 1, pageSize: Int = Integer.MAX_VALUE,
                         isShowDialog: Boolean = true, isFailLoad: Boolean = false,
                         success: (MutableList<ProductBean>) -> Unit = {},
                         failure: () -> Unit = {}){
        // With the default pageSize of Int.MAX_VALUE, the first page is asked to hold the whole
        // list.
        val params: MutableMap<String, String> = HashMap()
        params.put("pageIndex", page.toString())
        params.put("pageSize", pageSize.toString())
        LogUtil_d("loadDeliveryList", "===========params:" + params.toString())
        // isShowDialog is passed twice, once for each of the callback's two flags. The success,
        // failure and isFailLoad values are handed on to the callback unchanged.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, DeliveryListCallback(this, success, isFailLoad, failure, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 移除购物车商品
     * @param idList 要删除的购物车id列表
     * @param proIdList 商品的id列表 有多个就对应多个 大小与idList相等
     */
    fun deleteDeliveryPro(url: String, idList: MutableList<String>, proIdList: MutableList<String> = ArrayList(),
                          isShowDialog: Boolean = true, success: () -> Unit = {}){
        // Joins the ids with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c" and an
        // empty list becomes "". The same loop builds ids in the settle and delete methods below.
        val length: Int = idList.size
        var ids: String = ""
        for (i in 0 until length) {
            ids += idList[i]
            if (i != idList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("delIds", ids)
        // proIdList goes only to the callback, because the request itself carries just the cart
        // ids.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterDeleteDeliveryProCallback(this, proIdList, success, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 配送中心减少商品数量
     * qtyDecimalPlace为"0"时按整数减一，否则按小数位数减
     */
    fun subDeliveryCart(url: String, orderQty: String, product: ProductBean?, productId: String?, distDcId: String?, isShowDialog: Boolean = true){
        try {
            // An empty quantity sends nothing. This also keeps "" away from qtyDecimalSub, which
            // would throw on it.
            if (orderQty.isEmpty()) return
            var newQty:String=""
            if ("0"== product?.qtyDecimalPlace) {  //整数
                // In the whole-number branch, "1" becomes "0" and is still posted, but "0" would
                // become -1, so the method returns without a request.
                val i=orderQty.toInt()-1
                if(i<0)return
                newQty=i.toString()
            } else {  //小数
                // In the decimal branch, the value is floored at zero instead of stopping. For
                // example, with one place, "0.5" becomes "0.0", and that value is posted.
                newQty=qtyDecimalSub(product?.qtyDecimalPlace,orderQty)
            }
            // The new quantity goes through the same cap and id checks as a typed value, and a new
            // Dialog is created for the callback by default.
            addDeliveryCart(url, newQty, product, distDcId, isShowDialog)
        }  catch (e: NumberFormatException) {
            // Parse errors are only printed, so the user sees no message and no request is made.
            e.printStackTrace()
        }
    }

    /**
     * 配送中心增加商品数量
     * qtyDecimalPlace为"0"时按整数加一，否则按小数位数加
     */
    fun plusDeliveryCart(url: String, orderQty: String, product: ProductBean?, distDcId: String?, isShowDialog: Boolean = true){
        try {
            if (orderQty.isEmpty()) return
            // A whole-number "999999" becomes "1000000". addDeliveryCart then caps it back to
            // 999999 and shows a toast.
            addDeliveryCart(url, if ("0"== product?.qtyDecimalPlace) (orderQty.toInt() + 1).toString() else qtyDecimalAdd(product?.qtyDecimalPlace,orderQty)
                    , product, distDcId, isShowDialog)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * 配送中心购物车设置商品数量
     * @param dialog 交给回调处理的dialog
     */
    fun addDeliveryCart(url: String, orderQty: String, product: ProductBean?, distDcId: String?, isShowDialog: Boolean = true,
                        dialog : Dialog = Dialog(activity!!)){
        try {
            var qty = orderQty
            // An empty input field is sent as quantity 0.
            if (qty.isEmpty()) qty = "0"
            // With a "0" place count, the quantity must be an integer. A value such as "2.5"
            // throws, is caught below, and nothing is posted.
            if ("0"== product?.qtyDecimalPlace && qty.toInt() > 999999) {
                showToast("输入的数量最多为999999！")
                qty = "999999"
            }
            // This branch also runs when product is null, because "0" != null is true. Such a call
            // then stops at the id check below.
            if ("0"!= product?.qtyDecimalPlace && qty.toFloat() > 999999) {
                showToast("输入的数量最多为999999！")
                qty = "999999"
            }
            val productId = product?.productId
            // The id check runs after the cap, so an oversized quantity can show the cap toast
            // before this refusal toast.
            if (productId.isNullOrEmpty() || distDcId.isNullOrEmpty()) {
                showToast("本商品不可以从配送中心订货")
                return
            }
            val params = HashMap<String, String>()
            params.put("orderQty", qty)
            params.put("productId", productId!!)
            params.put("dcId", distDcId!!)
            // Unlike addPeriodCart, saleAttributeId is always sent here, and the !! requires it to
            // be non-null.
            params.put("saleAttributeId", product!!.saleAttributeId!!)
            // The callback receives the capped qty, not the original orderQty, along with the
            // dialog passed in or the default one.
            PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterAddDeliveryCallback(this, product, qty,
                    dialog, isShowDialog, isShowDialog,activity!!))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * 批量设置或取消购物车的选中状态
     * @param cartIdList 要设置的购物车的id
     */
    fun deiveryCartSelect(cartIdList: MutableList<String>, isSelect:Boolean,
                          success: () -> Unit = {},
                          failure: () -> Unit = {}){
        val url = if(isSelect) "https://android.shop.example/api/cart/select/" else "https://android.shop.example/api/cart/select/cancel"
        // Selection requests send the ids as a JSON array string, so ["7","9"] is sent as
        // ["7","9"] in JSON text, not as the comma-joined form.
        val array=JSONArray()
        cartIdList.forEach {
            array.put(it)
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", array.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterDeiveryCartSelectCallback(this, success, failure,
                false, activity!!))
    }

    /**
     * 配送中心购物车结算
     */
    fun settleDeliveryCart(url: String, cartIdList: MutableList<String>, proIdList: MutableList<String> = ArrayList(),
                           success: (MutableList<String>, String) -> Unit){
        var length: Int = cartIdList.size
        var ids : String = ""
        for (i in 0 until length) {
            ids += cartIdList[i]
            if (i != cartIdList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", ids)
        // Both the product ids and the cart ids are handed to the callback, which passes results
        // to success.
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                SettleDeliveryCartCallback(this,proIdList, cartIdList, success, activity!!))
    }

    /**
     * 结算前的校验
     * ids	购物车内产品ids
     */
    fun settleDeliveryCartCheck(url: String, cartIdList: MutableList<String>,
                                failure: (MutableList<String>, String) -> Unit,
                                success: (Int, String,String,String,String) -> Unit){
        var length: Int = cartIdList.size
        var ids : String = ""
        for (i in 0 until length) {
            ids += cartIdList[i]
            if (i != cartIdList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", ids)
        // The check request carries only the joined ids. The outcome reaches success or failure
        // through SettleDeliveryCartCheckCallback.
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                SettleDeliveryCartCheckCallback(this,success, failure, activity!!))
    }

    //------------------------------直送购物车----------------------------------
    /**
     * 加载直送购物车列表 供应商列表
     */
    fun loadDirectSendList(url: String, isShowDialog: Boolean = true,
                           isFailLoad: Boolean = false, success: (DirectSendBean) -> Unit={}){
        // This request is posted with no parameters.
        PUBLIC_NETWORK_MANAGER.post(this, url,null, DirectSendListCallback(this, success,
                isShowDialog, isShowDialog, activity!!))
    }
    /**
     * 直送购物车添加商品
     * supplyOrderType为"1"时一并提交
     */
    fun addProDSCart(url: String, orderQty: String, supplierId: String, productId: String, product:ProductBean,isShowDialog: Boolean = true){
        val params: MutableMap<String, String> = HashMap()
        params.put("orderQty", orderQty)
        params.put("productId", productId)
        params.put("supplierId", supplierId)
        val supplyOrderType=product.supplyOrderType
        // supplyOrderType is added only when it is exactly "1". A null, empty or any other value
        // leaves the key out.
        if(supplyOrderType?.isEmpty()==false&&supplyOrderType=="1")
            params.put("supplyOrderType", supplyOrderType)
        PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterAddProDSCallback(this, productId, supplierId, orderQty,
                isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 移除直送购物车商品
     * @param cartIdList 要删除的购物车id列表
     * @param proIdList 商品的id列表 有多个就对应多个 大小与cartIdList相等
     */
    fun deleteProDSCart(url: String, cartIdList: MutableList<String>, proIdList: MutableList<String>,
                        supplierId: String="",isShowDialog: Boolean = true){
        val length: Int = cartIdList.size
        var ids : String = ""
        for (i in 0 until length) {
            ids += cartIdList[i]
            if (i != cartIdList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("delIds", ids)
        // supplierId defaults to "" and is used only by the callback, not sent with the request.
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                CartPresenterDeleteProDSCallback(this, proIdList, supplierId, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 批量设置或取消直送购物车的选中状态
     * @param cartIdList 要设置的购物车的id
     */
    fun directCartSelect(cartIdList: MutableList<String>,isSelect:Boolean,
                         success: () -> Unit = {},
                         failure: () -> Unit = {}){
        val url = if(isSelect) "https://android.shop.example/api/cart/supplier/select" else "https://android.shop.example/api/cart/supplier/select/cancel"
        val array=JSONArray()
        cartIdList.forEach {
            array.put(it)
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", array.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, params, DirectCartSelectCallback(this, success, failure,
                false, activity!!))
    }

    /**
     * 批量设置或取消特殊购物车的选中状态
     * @param cartIdList 要设置的购物车的id
     */
    fun specialCartSelect(cartIdList: MutableList<String>,isSelect:Boolean,
                          success: () -> Unit = {},
                          failure: () -> Unit = {}){
        val url = if(isSelect) "https://android.shop.example/api/cart/special/select" else "https://android.shop.example/api/cart/special/select/cancel"
        val array=JSONArray()
        cartIdList.forEach {
            array.put(it)
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", array.toString())
        // SpecialCartSelectCallback calls success after either success hook and calls failure
        // after an error status or a failed request.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, SpecialCartSelectCallback(this, success, failure,
                false, activity!!))
    }

    /**
     * 直送购物车进行结算
     * supplyOrderType为"1"时一并提交
     */
    fun settleDirectCart(url: String, cartIdList: MutableList<String>, proIdList: MutableList<String>,
                         suppilerId: String="",supplyOrderType:String=""){
        val length: Int = cartIdList.size
        var ids : String = ""
        for (i in 0 until length) {
            ids += cartIdList[i]
            if (i != cartIdList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", ids)
        // The key is sent only for "1", but the callback receives supplyOrderType whatever its
        // value.
        if(supplyOrderType.isEmpty()==false&&supplyOrderType=="1")
            params.put("supplyOrderType", supplyOrderType)
        // proIdList and suppilerId are not sent, and are used only by the callback.
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                SettleDirectCartCallback(this,
                        proIdList,suppilerId, supplyOrderType, activity!!))
    }

    //------------------------------专柜购物车----------------------------------
    /**
     * 专柜购物车添加商品
     */
    fun addSpecailCart(url: String, orderQty: String, productId: String?, dcId: String?, isShowDialog: Boolean = true, product: ProductBean){
        try {
            var qty = orderQty
            // As in addDeliveryCart, an empty field is sent as quantity 0.
            if (qty.isEmpty()) qty = "0"
            // The cap here is 999999999, which still fits in Int. The special cart takes whole
            // numbers only: a decimal like "1.5" or anything above Int range throws, nothing is
            // posted and the catch tells the user. This method does not check qtyDecimalPlace.
            if (qty.toInt() > 999999999) {
                showToast("输入的数量最多为999999999！")
                qty = "999999999"
            }
            // By this point dcId is non-null and non-empty.
            if (productId.isNullOrEmpty() || dcId.isNullOrEmpty()) {
                showToast("本商品不可以从配送中心订货")
                return
            }
            val params: MutableMap<String, String> = HashMap()
            params["orderQty"] = qty
            params["productId"] = productId!!
            params["dcId"] = dcId?:product.distDcId!!
            // Missing periodId and saleAttributeId are sent as empty strings, whereas
            // addPeriodCart leaves out an empty saleAttributeId.
            params["periodId"] = product.periodId?:""
            params["saleAttributeId"] = product.saleAttributeId?:""
            PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterAddSpecialCallback(this, productId, product, dcId, qty,
                     isShowDialog, isShowDialog, activity!!))
        } catch (e: NumberFormatException) {
            // This is the only quantity method that tells the user about a bad number, by showing
            // a toast.
            e.printStackTrace()
            showToast("数量格式不正确")
        }
    }

    /**
     * 加载专柜购物车列表
     */
    fun loadSpecialCartList(url: String, isShowDialog: Boolean = true,
                            isFailLoad: Boolean = false, success: (SpecialSendBean) -> Unit={}){
        PUBLIC_NETWORK_MANAGER.post(this, url, null, SpecialSendListCallback(this, success,
                isShowDialog, isShowDialog, activity!!))
    }

    /**
     * 移除专柜购物车商品
     */
    fun deleteProSCCart(url: String, cartIdList: MutableList<String>, proIdList: MutableList<String>,
                        dcId:String="",isShowDialog: Boolean = true){
        val length: Int = cartIdList.size
        var ids : String = ""
        for (i in 0 until length) {
            ids += cartIdList[i]
            if (i != cartIdList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("delIds", ids)
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                CartPresenterDeleteProSCCallback(this, proIdList,dcId, isShowDialog, isShowDialog, activity!!))
    }

    /**
     * Defaults to no dialog and sends no parameters.
     */
    fun getCarKindNum(url: String, isShowDialog: Boolean = false){
        PUBLIC_NETWORK_MANAGER.post(this, url, null, GetCarKindNumCallback(this, isShowDialog,
                isShowDialog, activity!!))
    }

    /**
     * 专柜购物车结算
     */
    fun settleSpecialCart(url: String, cartIdList: MutableList<String>, proIdList: MutableList<String>,
                          dcId: String="") {
        val length: Int = cartIdList.size
        var ids: String = ""
        for (i in 0 until length) {
            ids += cartIdList[i]
            if (i != cartIdList.size - 1) {
                ids += ","
            }
        }
        val params: MutableMap<String, String> = HashMap()
        params.put("ids", ids)
        // On success, SettleSpecialCartCallback broadcasts the removed product ids with dcId,
        // lowers the stored special-cart count, and passes orderId to the view.
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                SettleSpecialCartCallback(this, proIdList,dcId, activity!!))
    }

    /**
     * 到货提醒
     * @param dcId 配送中心或者其他的id，为空时不提交
     * @param supplierId 为空时不提交
     */
    fun setArrivalNotice(url: String, dcId:String?="0",productId: String = "",supplierId: String = "0",
                         isShowDialog: Boolean = true, success: (String)->Unit){
        val params: MutableMap<String, String> = HashMap()
        // The default "0" is sent, while null or "" leaves dcId out of the request.
        if (dcId.isNullOrEmpty() == false) {
            params["dcId"] = dcId
        }
        // The default "0" is sent, while only "" leaves the key out.
        if (supplierId.isEmpty() == false) {
            params["supplierId"] = supplierId
        }
        // productId is always sent, even when empty.
        params["productId"] = productId
        PUBLIC_NETWORK_MANAGER.post(this, url, params,
                ArrivalNoticeCallback(this, success, isShowDialog, isShowDialog, activity!!))
    }

    //------------------------------周期购物车----------------------------------
    /**
     * 周期购物车减少商品数量
     * qtyDecimalPlace为"0"时按整数减一，否则按小数位数减
     */
    fun subPeriodCart(url: String, orderQty: String, productId: String?, distDcId: String?,
                      qtyDecimalPlace:String?, periodId: String, product:ProductBean,isShowDialog: Boolean = true){
        try {
            if (orderQty.isEmpty()) return
            var newQty:String=""
            if ("0"== qtyDecimalPlace) {  //整数
                // Same rule as subDeliveryCart: a whole-number quantity of "0" stops without a
                // request, while a decimal quantity is floored and still posted.
                val i=orderQty.toInt()-1
                if(i<0)return
                newQty=i.toString()
            } else {  //小数
                newQty=qtyDecimalSub(qtyDecimalPlace,orderQty)
            }
            // Goes through addPeriodCart, so the 999999 cap and the id check still apply.
            addPeriodCart(url, newQty, productId, distDcId, qtyDecimalPlace,
                    periodId, product, isShowDialog)
        }  catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * 周期购物车增加商品数量
     * qtyDecimalPlace为"0"时按整数加一，否则按小数位数加
     */
    fun plusPeriodCart(url: String, orderQty: String, productId: String?,
                       distDcId: String?, qtyDecimalPlace:String?, periodId: String,
                       product: ProductBean, isShowDialog: Boolean = true){
        try {
            if (orderQty.isEmpty()) return
            addPeriodCart(url, if ("0"== qtyDecimalPlace) (orderQty.toInt() + 1).toString() else qtyDecimalAdd(qtyDecimalPlace,orderQty),
                    productId, distDcId, qtyDecimalPlace, periodId, product, isShowDialog)
        } catch (e: Exception) {
            // This catches every Exception, not only NumberFormatException, so anything
            // addPeriodCart lets through also ends here with only a printed stack trace.
            e.printStackTrace()
        }
    }

    /**
     *增加周期购物车商品
     */
    fun addPeriodCart(url: String, orderQty: String, productId: String?, distDcId: String?,
                      qtyDecimalPlace: String?, periodId:String="", product: ProductBean, isShowDialog: Boolean = true){
        try {
            var qty = orderQty
            if (qty.isEmpty()) qty = "0"
            // Same two caps as addDeliveryCart. Here the place count comes from the
            // qtyDecimalPlace argument instead of from product.
            if ("0"== qtyDecimalPlace && qty.toInt() > 999999) {
                showToast("输入的数量最多为999999！")
                qty = "999999"
            }
            if ("0"!= qtyDecimalPlace && qty.toFloat() > 999999) {
                showToast("输入的数量最多为999999！")
                qty = "999999"
            }
            // Checked after the cap, so the cap toast can come before this refusal.
            if (productId == null || productId.isEmpty() || distDcId == null || distDcId.isEmpty()) {
                showToast("本商品不可以从配送中心订货")
                return
            }
            val params = HashMap<String, String>()
            params.put("orderQty", qty)
            params.put("productId", productId!!)
            params.put("dcId", distDcId!!)
            params.put("periodId", periodId)
            val saleAttributeId = product.saleAttributeId
            // A null or empty saleAttributeId leaves the key out of the request.
            if (saleAttributeId != null && saleAttributeId.isNotEmpty()) {
                params.put("saleAttributeId", saleAttributeId)
            }
            // The capped qty goes to the callback together with periodId and product.
            PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterAddPeriodCallback(this,
                    qty, productId, periodId, product,
                    isShowDialog, isShowDialog, activity!!))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     *增加周期购物车商品，数量来自输入框dialog
     */
    fun addPeriodCart1(url: String, orderQty: String, productId: String?, distDcId: String?,
                       dialog: Dialog, editText: EditText,
                       periodId:String, product: ProductBean, isShowDialog: Boolean = true){
        try {
            var qty = orderQty
            if (qty.isEmpty()) qty = "0"
            // The quantity is checked as a Double whatever the place count, so "12.5" passes and
            // "abc" throws and is caught without any message.
            if (qty.toDouble() > 999999) {
                showToast("输入的数量最多为999999！")
                qty = "999999"
            }
            if (productId == null || productId.isEmpty() || distDcId == null || distDcId.isEmpty()) {
                showToast("本商品不可以从配送中心订货")
                return
            }
            val params = HashMap<String, String>()
            params.put("orderQty", qty)
            params.put("productId", productId!!)
            params.put("dcId", distDcId!!)
            params.put("periodId", periodId)
            val saleAttributeId = product.saleAttributeId
            if (saleAttributeId != null && saleAttributeId.isNotEmpty()) {
                params.put("saleAttributeId", saleAttributeId)
            }
            // The input EditText and its dialog are handed to the callback.
            PUBLIC_NETWORK_MANAGER.post(this, url, params, CartPresenterAddPeriodCart1Callback(this,
                    qty, productId, periodId, product,editText, dialog,
                    isShowDialog, isShowDialog, activity!!))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    //全选edittext内容并请求焦点
    fun selectAllAndshowKeyboard(dialog_input: EditText, dialog: Dialog){
        // requestFocus only succeeds on a view that is focusable, and in touch mode it must also
        // be focusable in touch mode, so both flags are set first.
        dialog_input.isFocusable = true
        dialog_input.isFocusableInTouchMode = true
        dialog_input.requestFocus()
        // Selecting all of the text means the next keystroke replaces the whole old quantity.
        dialog_input.selectAll()
    }
}
