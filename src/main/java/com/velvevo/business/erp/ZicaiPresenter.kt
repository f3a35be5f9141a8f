/*
 * Wraps a set of form POST requests for products, stock and prices, each sent through
 * PUBLIC_NETWORK_MANAGER to a URL the caller passes in. Every method builds a flat
 * String-to-String map, adds optional fields only when they are non-empty, and posts it with a
 * NetworkCallbackImpl bound to this presenter's activity. Object responses are either turned into
 * a typed bean by generateEntity with a Gson TypeToken, or reduced to a plain completion callback.
 * Image maps are serialized into JSON text and sent as a single form field. The methods keep no
 * state of their own between calls, so each request stands alone.
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class ZicaiPresenter : BasePresenter2() {
    /**
     * Posts only the id and handles the response as a JSON array, leaving the handling to the base
     * callback.
     */
    fun getNewGiftList1(url: String, id: String, isShowDialog: Boolean = false, success: (List<JdTraceBean>) -> Unit = {}) {
        val map = HashMap<String, String>()
        map["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(isShowDialog,this@ZicaiPresenter.activity){
            override fun successArray(result: JSONArray) {
                super.successArray(result)
            }

        })
    }
    /**
     * Both overrides call success, so the caller hears back whether the response arrives as a JSON
     * object or through the base success path.
     */
    fun deletProduct(url: String, id: String, isShowDialog: Boolean = false, success: () -> Unit = {}) {
        val map = HashMap<String, String>()
        map["id"] = id
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(isShowDialog,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }

            override fun success() {
                super.success()
                success.invoke()
            }
        })
    }

    /**
     * pageIndex, pageSize and status are always sent. For example, getZicaiProList(url, 2,
     * searchValue = "tea") sends pageIndex=2, pageSize=20, status="", searchCondition=productName
     * and searchValue=tea.
     */
    fun getZicaiProList(url: String, pageIndex: Int, pageSize: Int = 20, status: String = "", searchValue: String = "", startDate: String = "", endDate: String = "", isShowDialog: Boolean = true, success: (PageBean<ZcProductBean>) -> Unit = {}) {
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // Status is put in the map even when it is empty, so the server gets a blank value rather
        // than no key.
        map["status"] = status.toString()
        if (searchValue.isNotEmpty()) {
            // The search always targets the product name field. It is only sent together with a
            // non-empty search value.
            map["searchCondition"] = "productName"
            map["searchValue"] = searchValue
        }
        // Each date is added on its own, so a range with only a start or only an end can be sent.
        if (startDate.isNotEmpty() || endDate.isNotEmpty()) {
            if (startDate.isNotEmpty()) {
                map["startDate"] = startDate
            }
            if (endDate.isNotEmpty()) {
                map["endDate"] = endDate
            }
        }
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(isShowDialog,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic argument ZcProductBean at
                // runtime. Without it, Gson could not know the element type of the page.
                val type = object : TypeToken<PageBean<ZcProductBean>>() {}.type
                success.invoke(generateEntity(result.toString(), type))
            }
        })
    }
    /**
     * The id is sent under the key productApplyId. With the default, an empty string is posted
     * rather than leaving the key out.
     */
    fun getZicaiProDetail(url: String, id: String = "", isShowDialog: Boolean = true, success: (ZcProductBean) -> Unit = {}) {
        val map = HashMap<String, String>()
        map.put("productApplyId", id)
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(isShowDialog,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<ZcProductBean>() {}.type
                success.invoke(generateEntity(result.toString(), type))
            }
        })
    }
    fun getConfigPrice(url: String, success: (PriceConfigBean) -> Unit = {}) {
        val map = HashMap<String, String>()
        // No parameters are sent and no progress dialog is shown, since isShowDialog is passed as
        // false.
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(false,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<PriceConfigBean>() {}.type
                success.invoke(generateEntity(result.toString(), type))
            }
        })
    }
    /**
     * The callback leads to one of three outcomes: a server error goes to failure with its
     * message, a null or zero status goes to isGoingOn, and any other status goes to success with
     * the parsed bean. The id defaults to "0" when no id is given.
     */
    fun checkProductValid(url: String, barCode: String, id: String = "0", success: (ProductValidBean) -> Unit, failure: (String) -> Unit = {}, isGoingOn: () -> Unit = {}) {
        val map = HashMap<String, String>()
        map.put("barCode", barCode)
        map.put("id", id)
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(true,this@ZicaiPresenter.activity){
            // This override does not call super, so the base error handling is replaced. dismiss
            // closes the dialog that was opened because this callback was built with true.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failure.invoke(errorMsg)
            }

            // In org.json, isNull is true both when the key is absent and when it holds JSON null.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // a missing or "0" status continues the flow; any other status carries a product to parse
                if (result.isNull("status") || result.optString("status") == "0") {
                    isGoingOn.invoke()
                } else {
                    val type = object : TypeToken<ProductValidBean>() {}.type
                    success.invoke(generateEntity(result.toString(), type))
                }
            }
        })
    }
    /**
     * The identity, quantity and price fields are always sent. price1 to price4 are added only
     * when non-empty, and the request shows no dialog.
     */
    fun insertProductStock(url: String, empId: String, soId: String, productId: String, stockAddQty: String, stockPrice: String, mainUrlMap: LinkedHashMap<String, String>, detailUrlMap: LinkedHashMap<String, String>, price1: String = "", price2: String = "", price3: String = "", price4: String = "", success: () -> Unit) {
        val map = HashMap<String, String>()
        map.put("empId", empId)
        map.put("soId", soId)
        map.put("productId", productId)
        map.put("stockAddQty", stockAddQty)
        map.put("stockPrice", stockPrice)
        if (price1.isNotEmpty()) { map.put("price1", price1) }
        if (price2.isNotEmpty()) { map.put("price2", price2) }
        if (price3.isNotEmpty()) { map.put("price3", price3) }
        if (price4.isNotEmpty()) { map.put("price4", price4) }
        var array=JSONArray()
        // The map keys themselves are not sent, only the URLs, in the order the LinkedHashMap was
        // filled. For example, a->u1 and b->u2 produce
        // productMainPic=[{"picUrl":"u1"},{"picUrl":"u2"}].
        if (mainUrlMap.size > 0) {
            val set = mainUrlMap.keys
            for (name in set) {
                val jsonObject = JSONObject()
                jsonObject.put("picUrl", mainUrlMap[name])
                array.put(jsonObject)
            }
            map.put("productMainPic", array.toString())
        }
        if (detailUrlMap.size > 0) {
            val jsonObject = JSONObject()
            val set = detailUrlMap.keys
            for (name in set) {
                jsonObject.put("picUrl", detailUrlMap[name])
            }
            map.put("productDetailPic", jsonObject.toString())
        }
        Log.d("insertProductStock", "=====params:"+map.toString())
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(false,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }
            // Completion is reported from both response paths, the same way as in deletProduct.
            override fun success() {
                super.success()
                success.invoke()
            }
        })
    }
    /**
     * Only productId is required. Each of the six optional values is left out of the request when
     * it is an empty string, so passing "" means "not sent" rather than "cleared".
     */
    fun checkProductApply(url: String, productId:String,price1: String = "", price2: String = "", price3: String = "", price4: String = "",addQty:String="",addPrice:String="", success: () -> Unit) {
        val map = HashMap<String, String>()
        map.put("productId", productId)
        if (price1.isNotEmpty()) { map.put("price1", price1) }
        if (price2.isNotEmpty()) { map.put("price2", price2) }
        if (price3.isNotEmpty()) { map.put("price3", price3) }
        if (price4.isNotEmpty()) { map.put("price4", price4) }
        if (addQty.isNotEmpty()) { map.put("addQty", addQty) }
        if (addPrice.isNotEmpty()) { map.put("addPrice", addPrice) }

        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(false,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }
            override fun success() {
                super.success()
                success.invoke()
            }
        })
    }
    /**
     * The core fields from barCode to status are always posted, even when empty, and status
     * defaults to "0". keyWords, id, the stock values and the prices are added only when
     * non-empty.
     */
    fun saveSelfProduct(url: String, barCode: String = "",
                        categoryId: String = "",
                        productName: String = "",
                        keyWords: String = "",
                        spec: String = "",
                        unit: String = "",
                        productMainPicMap: LinkedHashMap<String, String> = LinkedHashMap(),
                        productDetailPicMap: LinkedHashMap<String, String> = LinkedHashMap(),
                        taxCostPrice: String = "",
                        status: String = "0",
                        price1: String = "",
                        price2: String = "",
                        price3: String = "",
                        price4: String = "",
                        id: String = "",
                        stockAddQty: String = "",
                        stockPrice: String = "",
                        success: () -> Unit = {}) {
        val map = HashMap<String, String>()
        map.put("barCode", barCode)
        map.put("categoryId", categoryId)
        map.put("productName", productName)
        map.put("spec", spec)
        map.put("unit", unit)
        map.put("taxCostPrice", taxCostPrice)
        map.put("status", status)
        if (keyWords.isNotEmpty()) {
            map.put("keyWords", keyWords)
        }
        if (id.isNotEmpty()) {
            map.put("id", id)
        }
        if (stockAddQty.isNotEmpty()) {
            map.put("stockAddQty", stockAddQty)
        }
        if (stockPrice.isNotEmpty()) {
            map.put("stockPrice", stockPrice)
        }
        // Each main picture becomes an object whose picName is the map key and whose picUrl is its
        // value, kept in insertion order. For example, front->u1 gives
        // [{"picName":"front","picUrl":"u1"}].
        var array=JSONArray()
        if (productMainPicMap.size > 0) {
            val set = productMainPicMap.keys
            for (name in set) {
                val jsonObject = JSONObject()
                jsonObject.put("picName", name)
                jsonObject.put("picUrl", productMainPicMap[name])
                array.put(jsonObject)
            }
            map.put("productMainPic", array.toString())
        }
        if (productDetailPicMap.size > 0) {
            val jsonObject = JSONObject()
            val set = productDetailPicMap.keys
            for (name in set) {
                jsonObject.put("picName", name)
                jsonObject.put("picUrl", productDetailPicMap[name])
            }
            map.put("productDetailPic", jsonObject.toString())
        }
        if (price1.isNotEmpty()) {
            map.put("price1", price1)
        }
        if (price2.isNotEmpty()) {
            map.put("price2", price2)
        }
        if (price3.isNotEmpty()) {
            map.put("price3", price3)
        }
        if (price4.isNotEmpty()) {
            map.put("price4", price4)
        }
        // Unlike the stock and apply calls, this one shows a progress dialog, and it notifies the
        // caller from either success path.
        PUBLIC_NETWORK_MANAGER.post(this@ZicaiPresenter, url, map, object : NetworkCallbackImpl(true,this@ZicaiPresenter.activity){
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                success.invoke()
            }

            override fun success() {
                super.success()
                success.invoke()
            }
        })
    }
}
