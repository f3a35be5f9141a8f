/*
 * Wraps the storage (inbound order) requests. Each method fills a String-to-String map and posts
 * it through PUBLIC_NETWORK_MANAGER with a NetworkCallbackImpl built on the presenter's activity.
 * The result goes to the caller's lambda, either as a parsed bean or as a bare completion. Detail
 * rows are serialized with org.json into one JSON array string under a single form key, because
 * the map holds only strings. Responses are parsed by generateEntity with a Gson TypeToken, so
 * generic types such as PageBean<StorageBean> keep their type arguments. queryDateStocksList also
 * shows a wheel picker and broadcasts the chosen period to receivers.
 */
package com.velvevo.business.erp

import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.notifyReceivers
import android.content.Context
import android.app.Activity
import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receivers listening on this key must read the payload in the layout that queryDateStocksList
 * sends: a single-element id list, the period key string and the DetailBean.
 */
const val NOTIFY_STORAGE_SELECT_PERIOD = "storage_select_period"

/**
 * Holds no fields of its own. Each call builds its own map and callback, so separate requests
 * share no request data.
 */
class StoragePresenter : BasePresenter2() {

    /**
     * 入库单列表
     * pageIndex 页数 int
     * pageSize 数据条数 int
     */
    fun getStorageOrderList(pageIndex: Int = 1, pageSize: Int = Int.MAX_VALUE, isShowDialog: Boolean = false, success: (PageBean<StorageBean>) -> Unit = {}) {

        // With the defaults, pageIndex 1 and pageSize Int.MAX_VALUE ask for everything in one
        // page, sent as the strings "1" and "2147483647".
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()

        PUBLIC_NETWORK_MANAGER.post(this,
                "https://api.storage.example/api/cardtip/so/unentry/order/list",
                map,
                object : NetworkCallbackImpl(isShowDialog, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        Log.d("getStorageOrderList", "=====result:" + result)
                        // The anonymous TypeToken subclass keeps the full generic type
                        // PageBean<StorageBean> at runtime. A plain class literal would lose
                        // StorageBean and leave the list items unparsed.
                        val type = object : TypeToken<PageBean<StorageBean>>() {}.type
                        val bean = generateEntity<PageBean<StorageBean>>(result.toString(), type)
                        success(bean)
                    }
                })
    }

    /**
     * id: 订单id
     * transferId: 直送单
     * bizCategory  区分主单 主单-入库单 1  采购单 3        调拨单 商品4        调拨单 辅材5        直送7        直送单辅材9
     * supplyOrderType 二级B端仓库标识：1  选填
     */
    fun getStorageOrderDetail1(url: String, id: String, bizCategory: String, supplyOrderType: String = "", success: (StorageDetailBean) -> Unit) {
        // Exactly one id key is set, chosen by bizCategory. Any other value, such as "2" or "",
        // leaves the map without an id key, and the request is still posted.
        val map = HashMap<String, String>()

        // Example: id "88" with bizCategory "4" posts orderId=88, while bizCategory "7" posts
        // transferId=88.
        when (bizCategory) {
            // 主单-入库单
            "1" -> {
                map["id"] = id
            }
            // 采购单
            "3", "4", "5" -> {
                //商品 辅材
                map["orderId"] = id
            }
            // 直送 / 直送单辅材
            "7", "9" -> {
                map["transferId"] = id
            }
        }

        //二级B端仓库标识：1
        if (!(supplyOrderType.isNotEmpty() && supplyOrderType == "1")) {
        }else{
            // supplyOrderType is sent only when it equals "1". An empty or any other value leaves
            // the key out of the request.
            map["supplyOrderType"] = supplyOrderType
        }

        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type = object : TypeToken<StorageDetailBean>() {}.type
                        val bean = generateEntity<StorageDetailBean>(result.toString(), type)
                        success(bean)
                    }
                })
    }

    /**
     * 入库异动
     * bizCategory  区分主单 主单-入库单 1
     * id 订单id
     * details 单号id 订单明细id receiptQty 真实入库数量
     */
    fun getStorageOrderPutIn1(url: String, id: String, details: ArrayList<DetailBean>, success: () -> Unit) {
        // The order id goes under "id" here, with no bizCategory switch, unlike
        // getStorageOrderDetail1.
        val map = HashMap<String, String>()
        map["id"] = id

        val array = JSONArray()
        // Each row becomes {"id": bean.id, "realQty": bean.receiptQty}, so receiptQty travels
        // under the name realQty. An empty details list sends "[]".
        for (bean in details) {
            val obj = JSONObject()
            obj.put("id", bean.id)
            obj.put("realQty", bean.receiptQty)
            array.put(obj)
        }

        // The array is flattened to one string because the request map accepts only String values.
        map["details"] = array.toString()

        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        success()
                    }

                    override fun success() {
                        super.success()
                        success()
                    }
                })
    }


    /**
     * 入库异动
     * id 订单id
     * description 入库说明
     * details 订单明细id orderDetailId  入库数量 inputQty
     *
     * supplyOrderType 二级B端仓库标识：1  选填
     */
    fun getStorageOrderPutIn2(url: String, id: String, description: String, details: ArrayList<DetailBean>, supplyOrderType: String, success: () -> Unit) {
        val map = HashMap<String, String>()
        // This form keys the order as "orderId" and adds the free-text description, unlike
        // getStorageOrderPutIn1, which uses "id".
        map["orderId"] = id
        map["description"] = description
        //二级B端仓库标识：1
        if (!(supplyOrderType.isNotEmpty() && supplyOrderType == "1")) {
        }else{
            // Uses the same rule as getStorageOrderDetail1: only the value "1" is forwarded.
            map["supplyOrderType"] = supplyOrderType
        }

        val array = JSONArray()
        for ((i, bean) in details.withIndex()) {
            val obj = JSONObject()
            // orderNo is the 1-based position in details, so the third row is numbered 3.
            obj.put("orderNo", i + 1)
            obj.put("orderDetailId", bean.orderDetailId)
            // inputQty is sent under the name impTotalQtyReg.
            obj.put("impTotalQtyReg", bean.inputQty)

            obj.put("manageType", bean.manageType)

            // batchCode is sent for every row, and a null or empty value becomes "".
            obj.put("batchCode", if (bean.batchCode.isNullOrEmpty()) "" else bean.batchCode)

            // Only manageType 3 rows carry uniqueCode.
            if (bean.manageType == 3)
                obj.put("uniqueCode", if (bean.uniqueCode.isNullOrEmpty()) "" else bean.uniqueCode)

            // Only manageType 5 rows carry the two dates. Example: a type-5 row with a null
            // produceDate sends "produceDate":"". Other types send only orderNo, orderDetailId,
            // impTotalQtyReg, manageType and batchCode.
            if (bean.manageType == 5) {
                obj.put("produceDate", if (bean.produceDate.isNullOrEmpty()) "" else bean.produceDate)
                obj.put("validDate", if (bean.validDate.isNullOrEmpty()) "" else bean.validDate)
            }

            array.put(obj)
        }

        // The rows go under orderImpDetailList, not the "details" key that getStorageOrderPutIn1
        // uses.
        map["orderImpDetailList"] = array.toString()

        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        success()
                    }

                    override fun success() {
                        super.success()
                        success()
                    }
                })
    }

    /**
     * 直送入库
     * transferId: 直送单
     */
    fun getStorageOrderPutIn3(url: String, id: String, success: () -> Unit) {
        val map = HashMap<String, String>()
        // Direct-delivery inbound needs only the transfer id and sends no detail rows.
        map["transferId"] = id

        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        success()
                    }

                    override fun success() {
                        super.success()
                        success()
                    }
                })
    }

    /**
     * 多选入库 数组
     * bizCategory  区分主单 主单-入库单 1
     * orderId 主单id
     */
    fun moreStorageOrderPutIn(url: String, list: ArrayList<StorageBean>, success: () -> Unit) {
        val map = HashMap<String, String>()

        val array = JSONArray()
        // Each selected order contributes only orderId and bizCategory, so two selections post a
        // two-element array of those pairs.
        for (bean in list) {
            val obj = JSONObject()
            obj.put("orderId", bean.orderId)
            obj.put("bizCategory", bean.bizCategory)
            array.put(obj)
        }

        // Serialized for the same reason as the other detail arrays: the map holds only strings.
        map["detailList"] = array.toString()

        PUBLIC_NETWORK_MANAGER.post(this,
                url,
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        success()
                    }

                    override fun success() {
                        super.success()
                        success()
                    }
                })
    }

    /**
     * 获取产品期数
     * id: 主订单id
     */
    fun getStoragePeriodList(id:String,success: (ArrayList<StorageProPeroidBean>) -> Unit={}){

        val map = HashMap<String, String>()
        // The main order id is sent as "id".
        map["id"] = id

        PUBLIC_NETWORK_MANAGER.post(this,
                "https://api.storage.example/api/cardtip/suborder/detail/period",
                map,
                object : NetworkCallbackImpl(true, activity) {
                    // The endpoint answers with a top-level JSON array, so successArray is
                    // overridden. The parsed list is passed on even when empty, unlike
                    // queryDateStocksList, which stops on an empty list.
                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        val type = object : TypeToken<ArrayList<StorageProPeroidBean>>() {}.type
                        val bean = generateEntity<ArrayList<StorageProPeroidBean>>(result.toString(), type)
                        success(bean)
                    }
                })
    }

    /**
     * 按保质期查库存: loads the product's stock per production period and lets the user pick one in
     * a wheel; the choice is sent to the storage screens with NOTIFY_STORAGE_SELECT_PERIOD (list =
     * [periodId], str = periodKey, any = the detail bean it belongs to).
     */
    fun queryDateStocksList(supplierCode: String, productCode: String, context: Context, bean: DetailBean) {
        val map = HashMap<String, String>()
        map["supplierCode"] = supplierCode
        map["productCode"] = productCode
        PUBLIC_NETWORK_MANAGER.post(this,
                "https://api.storage.example/api/cardtip/suborder/detail/period/stocks",
                map,
                object : NetworkCallbackImpl(true, activity) {
                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        val type = object : TypeToken<ArrayList<StorageProPeroidBean>>() {}.type
                        val list = generateEntity<ArrayList<StorageProPeroidBean>>(result.toString(), type)
                        // An empty result shows a toast and opens no dialog, so nothing is
                        // broadcast.
                        if (list.isEmpty()) {
                            showToast("暂无数据！")
                            return
                        }
                        // Each wheel row is the periodKey, two spaces, then packedQty. Example:
                        // key K with quantity 12 reads "K  12".
                        val items = list.map { "${it.periodKey}  ${it.packedQty}" }.toTypedArray()
                        // The cast requires the given Context to be an Activity. Any other Context
                        // throws ClassCastException here, after the request has already returned.
                        createWheelDialog(context as Activity, items, OnWheelClickedListener { _, index ->
                            val period = list[index]
                            // The wheel index maps straight back into list because items was built
                            // from list in the same order. bean is the argument captured from this
                            // call, which tells receivers which detail row the period belongs to.
                            notifyReceivers(NOTIFY_STORAGE_SELECT_PERIOD, listOf(period.periodId), period.periodKey, any = bean)
                        })
                    }
                })
    }
}
