/*
 * Builds the parameters for store application, store code, product, delivery type, order, return
 * and activity requests, and sends each through PUBLIC_NETWORK_MANAGER together with this
 * presenter. Every method takes its endpoint url from the caller. Each fills a HashMap, or passes
 * null when there is nothing to send, and encodes any list as a JSON array string. NetworkCallback
 * parses the reply into the type named in its type argument, and the caller's lambda runs only
 * from onSuccess. A few methods also run a failure lambda after the base onError handling. Most
 * optional string filters are left out of the map when empty, so an empty argument means "no
 * filter" rather than an empty value.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BasePresenter2
import com.velvevo.business.erp.NetworkCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Broadcast key sent through notifyReceivers by MinAppPresenterUpDownBatchCallback when its type
 * is exactly "1".
 */
const val NOTIFY_MIN_APP_DOWN = "NOTIFY_MIN_APP_DOWN"

/**
 * Broadcast key sent by MinAppPresenterUpDownBatchCallback for every type other than "1",
 * including an empty one.
 */
const val NOTIFY_MIN_APP_UP = "NOTIFY_MIN_APP_UP"

/**
 * No method keeps state between calls. The shared context is this presenter and its activity,
 * which every callback receives together with the caller's isShowDialog flag.
 */
class MinAppPresenter : BasePresenter2() {

    /**
     * Fetches the current application by GET with no parameter map, so any query the endpoint
     * needs must already be in url. The parsed MinApplyBean goes to sucess, which by default does
     * nothing.
     */
    fun loadMinAppInfo(url: String, isShowDialog: Boolean = true, sucess: (MinApplyBean) -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.get(this, url, null, object : NetworkCallback<MinApplyBean>(isShowDialog, activity) {
            override fun onSuccess(entity: MinApplyBean) {
                sucess(entity)
            }
        })
    }

    /**
     * Submits an application made of the ids of the selected services and the two photo maps, each
     * turned into a JSON array string. Only the map values, the photo urls, are sent, and the keys
     * are ignored. LinkedHashMap keeps insertion order, so the index-based fallback names follow
     * the order in which photos were added.
     */
    fun minAppApplySend(url: String, list: ArrayList<StoreServiceBean>, imgUrlArrayMap1: LinkedHashMap<String, String>, imgUrlArrayMap2: LinkedHashMap<String, String>,
                        isShowDialog: Boolean = true, sucess: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        val array = JSONArray()
        // Unselected services are dropped; when none is selected, serviceids is sent as "[]".
        for (bean in list) {
            if (bean.isSelect) {
                array.put(bean.id)
            }
        }
        val array1 = JSONArray()
        // Each url becomes an object {url, name}; an empty map yields "[]".
        imgUrlArrayMap1.values.forEachIndexed { index, s ->
            val jsonObject1 = JSONObject()
            jsonObject1.put("url", s)
            // For "a/b/shop.jpg" the name is "/shop": it keeps the slash and drops the extension.
            // A value that lacks either character, or whose last dot comes before its last slash,
            // is named by its position, e.g. "0" for the first.
            val name = if (s.contains(".") && s.contains("/") && s.lastIndexOf(".") > s.lastIndexOf("/")) s.substring(s.lastIndexOf("/"), s.lastIndexOf(".")) else index.toString()
            jsonObject1.put("name", name)
            array1.put(jsonObject1)
        }
        val array2 = JSONArray()
        imgUrlArrayMap2.values.forEachIndexed { index, s ->
            val jsonObject1 = JSONObject()
            jsonObject1.put("url", s)
            // Same naming rule as the store photos: "x/lic.png" is named "/lic", and a value
            // without an extension after its last slash gets its index, e.g. "1" for the second.
            val name = if (s.contains(".") && s.contains("/") && s.lastIndexOf(".") > s.lastIndexOf("/")) s.substring(s.lastIndexOf("/"), s.lastIndexOf(".")) else index.toString()
            jsonObject1.put("name", name)
            array2.put(jsonObject1)
        }
        // The three arrays are sent as strings rather than nested JSON, so the server receives
        // text such as [{"url":"a/b/shop.jpg","name":"/shop"}].
        map["storesPhotosList"] = array1.toString()
        map["businessLicensePhotosList"] = array2.toString()
        map["serviceids"] = array.toString()
        // Void? means only success or failure matters; sucess receives no data.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                sucess()
            }
        })
    }

    /**
     * Same GET shape as loadMinAppInfo and parses into the same MinApplyBean, but against the url
     * the caller passes for the result.
     */
    fun minAppApplyResult(url: String, isShowDialog: Boolean = true, sucess: (MinApplyBean) -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.get(this, url, null, object : NetworkCallback<MinApplyBean>(isShowDialog, activity) {
            override fun onSuccess(entity: MinApplyBean) {
                sucess(entity)
            }
        })
    }

    /**
     * Posts the password with the new status under the key "falg". The dialog flag is fixed to
     * true here, so callers cannot turn it off.
     */
    fun changeMinAppStatus(url: String, password: String, status: Int, sucess: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["password"] = password
        map["falg"] = status
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(true, activity) {
            override fun onSuccess(entity: Void?) {
                sucess()
            }
        })
    }

    /**
     * Saves the given code image url under qrCodeUrl; the reply body is ignored and sucess takes
     * no arguments.
     */
    fun uploadStoreCode(url: String, qrCodeUrl: String, isShowDialog: Boolean = true, sucess: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["qrCodeUrl"] = qrCodeUrl
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                sucess()
            }
        })
    }

    /**
     * Posts with no parameters and hands the reply back as a plain String.
     */
    fun getStoreCode(url: String, isShowDialog: Boolean = true, sucess: (String) -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallback<String>(isShowDialog, activity) {
            override fun onSuccess(entity: String) {
                sucess(entity)
            }
        })
    }

    /**
     * Sends onlyCode under the key uniqueCode. sucess runs only when the server accepts it, and no
     * lambda here is told about a rejection.
     */
    fun queryOnlyCode(url: String, onlyCode: String, isShowDialog: Boolean = true, sucess: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["uniqueCode"] = onlyCode
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                sucess()
            }
        })
    }

    /**
     * Paged product query. Each filter that is non-empty is added under its own key, and empty
     * ones are omitted.
     */
    fun productList(url: String, pageIndex: Int, pageSize: Int = 80,
                    type: String = "", condition: String = "", conditionType: String = "", productStr: String = "",
                    brandIds: String = "", categoryIds: String = "",
                    sendType: String = "", priceStart: String = "", priceEnd: String = "", priceType: String = "",
                    isShowDialog: Boolean = true, success: (PageBean<SeckillProductBean>) -> Unit, failure: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        // Paging values travel as strings, e.g. page 2 becomes "2".
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = Integer.MAX_VALUE.toString()
        // Example: type "1" with condition "" sends only type, so the server gets no condition key
        // at all.
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        if (condition.isNotEmpty()) {
            map["condition"] = condition
        }
        if (conditionType.isNotEmpty()) {
            map["conditionType"] = conditionType
        }
        if (productStr.isNotEmpty()) {
            map["productStr"] = productStr
        }
        if (brandIds.isNotEmpty()) {
            map["brandIds"] = brandIds
        }
        if (categoryIds.isNotEmpty()) {
            map["categoryIds"] = categoryIds
        }
        if (sendType.isNotEmpty()) {
            map["sendType"] = sendType
        }
        if (priceType.isNotEmpty()) {
            map["priceType"] = priceType
        }
        if (priceStart.isNotEmpty()) {
            map["priceStart"] = priceStart
        }
        if (priceEnd.isNotEmpty()) {
            map["priceEnd"] = priceEnd
        }
        // The reply is parsed as a PageBean of SeckillProductBean and passed unchanged to success.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<SeckillProductBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: PageBean<SeckillProductBean>) {
                success(entity)
            }
        })
    }

    /**
     * Brand list, shown without a dialog by default. Each of the three filters is sent only when
     * non-empty, so with all of them empty the post carries an empty map.
     */
    fun loadBrandList(url: String, productStr: String = "", type: String = "", ifActivity: String = "",
                      isShowDialog: Boolean = false, success: (List<BrandBean>) -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (productStr.isNotEmpty()) {
            map["productStr"] = productStr
        }
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        if (ifActivity.isNotEmpty()) {
            map["ifActivity"] = ifActivity
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<List<BrandBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: List<BrandBean>) {
                success(entity)
            }
        })
    }

    /**
     * Category counterpart of loadBrandList with the same three optional filters; only the reply
     * type differs.
     */
    fun loadCategoryList(url: String, productStr: String = "", type: String = "", ifActivity: String = "",
                         isShowDialog: Boolean = false, success: (List<CategoryBean>) -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (productStr.isNotEmpty()) {
            map["productStr"] = productStr
        }
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        if (ifActivity.isNotEmpty()) {
            map["ifActivity"] = ifActivity
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<List<CategoryBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: List<CategoryBean>) {
                success(entity)
            }
        })
    }

    /**
     * Only productId is placed in the map, and only when non-empty. With an empty productId the
     * post carries an empty map.
     */
    fun upDownBatch(url: String, productId: String = "", type: String = "",
                    isShowDialog: Boolean = false, success: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (productId.isNotEmpty()) {
            map["productId"] = productId
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }
        })
    }

    /**
     * Loads one product's edit data; productId, type and ifView are each sent only when non-empty.
     */
    fun getEditInfo(url: String, productId: String = "", type: String = "", ifView: String = "",
                    isShowDialog: Boolean = true, success: (MinProductBean) -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (productId.isNotEmpty()) {
            map["productId"] = productId
        }
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        if (ifView.isNotEmpty()) {
            map["ifView"] = ifView
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<MinProductBean>(isShowDialog, activity) {
            override fun onSuccess(entity: MinProductBean) {
                success(entity)
            }
        })
    }

    /**
     * Sends productId and type when given. It then always copies the two prices and the four
     * delivery flags from mMinProductBean, whatever their values.
     */
    fun saveProInfo(url: String, productId: String = "", type: String = "", mMinProductBean: MinProductBean,
                    isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (productId.isNotEmpty()) {
            map["productId"] = productId
        }
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        map["costPrice"] = mMinProductBean.costPrice
        map["price2"] = mMinProductBean.price2
        map["supportSO"] = mMinProductBean.supportSO
        // The request key is spelled supportPickup, while the value comes from the bean's
        // supportPickUP property.
        map["supportPickup"] = mMinProductBean.supportPickUP
        map["supportDC"] = mMinProductBean.supportDC
        map["supportSupply"] = mMinProductBean.supportSupply
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }
        })
    }

    /**
     * Applies one set of delivery flags and a saleStatus to many products in a single post.
     */
    fun saveAllEdit(url: String, editProIdList: ArrayList<String>, mMinDeliveryTypeBean: MinDeliveryTypeBean, type: String, isAllPro: Boolean = false,
                    isShowDialog: Boolean = false, success: () -> Unit, failure: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        val array = JSONArray()
        for (s in editProIdList) {
            array.put(s)
        }
        // With isAllPro the server gets type and no id list. Otherwise it gets productIdList, e.g.
        // ["p1","p2"], and no type.
        if (isAllPro) {
            map["type"] = type
        } else {
            map["productIdList"] = array.toString()
        }
        // These five values are always sent, even as empty strings, since MinDeliveryTypeBean
        // defaults each field to "".
        map["supportSO"] = mMinDeliveryTypeBean.supportSO
        map["supportPickUp"] = mMinDeliveryTypeBean.supportPickUP
        map["supportDC"] = mMinDeliveryTypeBean.supportDC
        map["supportSupply"] = mMinDeliveryTypeBean.supportSupply
        map["saleStatus"] = mMinDeliveryTypeBean.saleStatus
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }

            // The base error handling runs first, then failure, so the caller hears about a
            // rejected batch after any standard error display.
            override fun onError(msg: String, state: Int?) {
                super.onError(msg, state)
                failure()
            }
        })
    }

    /**
     * Posts with no parameters and returns every delivery type; getDeliveryTypeList below makes
     * the same call with a default success.
     */
    fun getDeliveryTypesList(url: String, isShowDialog: Boolean = true, success: (List<DeliveryTypeBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallback<List<DeliveryTypeBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: List<DeliveryTypeBean>) {
                success(entity)
            }
        })
    }

    /**-----------------------------------------------订单开始--------------------------------------------------**/

    fun orderList(url: String, pageIndex: Int, pageSize: Int = 20, orderStr: String = "",
                  status: String = "", deliveryType: String = "", startDate: String = "", endDate: String = "", orderCode: String = "",
                  memberCode: String = "", orderStatus: String = "", marketType: String = "", isShowDialog: Boolean = true,
                  success: (PageBean<OrderMinAppBean>) -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // status and marketType are always sent, even as "", while the remaining filters below are
        // left out when empty.
        map["status"] = status
        map["marketType"] = marketType
        if (orderStr.isNotEmpty()) {
            map["orderStr"] = orderStr
        }
        if (deliveryType.isNotEmpty()) {
            map["deliveryType"] = deliveryType
        }
        if (startDate.isNotEmpty()) {
            map["startDate"] = startDate
        }
        if (endDate.isNotEmpty()) {
            map["endDate"] = endDate
        }
        if (orderCode.isNotEmpty()) {
            map["orderCode"] = orderCode
        }
        if (memberCode.isNotEmpty()) {
            map["memberCode"] = memberCode
        }
        if (orderStatus.isNotEmpty()) {
            map["orderStatus"] = orderStatus
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<OrderMinAppBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: PageBean<OrderMinAppBean>) {
                success(entity)
            }
        })
    }

    /**
     * orderId is always sent, even when empty; cancelDescription only when non-empty.
     */
    fun orderCancel(url: String, orderId: String = "", cancelDescription: String = "", isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        if (cancelDescription.isNotEmpty()) {
            map["cancelDescription"] = cancelDescription
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }
        })
    }

    /**
     * orderId and code are each omitted when empty. On error the base handling runs, then failure.
     */
    fun orderConfirm(url: String, orderId: String = "", code: String = "", isShowDialog: Boolean = true, success: () -> Unit, failure: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (orderId.isNotEmpty()) {
            map["orderId"] = orderId
        }
        if (code.isNotEmpty()) {
            map["code"] = code
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }

            override fun onError(msg: String, state: Int?) {
                super.onError(msg, state)
                failure()
            }
        })
    }

    /**
     * Sends code only when non-empty and returns the reply as a String; errors run failure after
     * the base handling.
     */
    fun orderConfirmCheck(url: String, code: String = "", isShowDialog: Boolean = true, success: (String) -> Unit, failure: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (code.isNotEmpty()) {
            map["code"] = code
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<String>(isShowDialog, activity) {
            override fun onSuccess(entity: String) {
                success(entity)
            }

            override fun onError(msg: String, state: Int?) {
                super.onError(msg, state)
                failure()
            }
        })
    }

    /**
     * The reply must be a list whose elements 0 and 1 are both lists, and they are passed to
     * success as two arguments. With fewer than two elements onSuccess throws
     * IndexOutOfBoundsException. Because of type erasure the casts only check that each element is
     * a List, so a wrong element type fails later, when the items are read.
     */
    fun orderSeparateSheetDetail(url: String, orderId: String = "", isShowDialog: Boolean = true, success: (List<CompleteBean>, List<CompleteBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<List<Any>>(isShowDialog, activity) {
            override fun onSuccess(entity: List<Any>) {
                success(entity[0] as List<CompleteBean>, entity[1] as List<CompleteBean>)
            }
        })
    }

    /**
     * orderId is always sent; code only when non-empty.
     */
    fun orderDetail(url: String, orderId: String = "", code: String = "", isShowDialog: Boolean = true, success: (OrderMinAppBean) -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        if (code.isNotEmpty()) {
            map["code"] = code
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<OrderMinAppBean>(isShowDialog, activity) {
            override fun onSuccess(entity: OrderMinAppBean) {
                success(entity)
            }
        })
    }

    /**-----------------------------------------------订单结束------------------------------------------------**/

    /**-----------------------------------------------下单返开始----------------------------------------------**/

    fun returnOrderList(url: String, pageIndex: Int, pageSize: Int = 20, orderStr: String = "", orderId: String = "",
                        isShowDialog: Boolean = true, success: (PageBean<OrderReturnMinAppBean>) -> Unit = {}) {
        // Paged return list; orderStr and orderId are each added only when non-empty.
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        if (orderStr.isNotEmpty()) {
            map["orderStr"] = orderStr
        }
        if (orderId.isNotEmpty()) {
            map["orderId"] = orderId
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<OrderReturnMinAppBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: PageBean<OrderReturnMinAppBean>) {
                success(entity)
            }
        })
    }

    /**
     * Unlike the other methods, this one hands the reply to ReturnOrderProListCallback instead of
     * an inline NetworkCallback. success receives two values: a String and the product list.
     */
    fun returnOrderProList(url: String, orderId: String = "", isShowDialog: Boolean = true, success: (String, List<ProductBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId.toString()
        // The reply is {returnNum, detailArr}; ReturnOrderProListCallback reads both into the bean list.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, ReturnOrderProListCallback(this, success, isShowDialog, isShowDialog, activity))
    }

    /**
     * Posts with no parameters and passes the parsed ReturnReasons list to success.
     */
    fun getReturnReasonList(url: String, isShowDialog: Boolean = true, success: (List<ReturnReasons>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallback<List<ReturnReasons>>(isShowDialog, activity) {
            override fun onSuccess(entity: List<ReturnReasons>) {
                success(entity)
            }
        })
    }

    fun saveReturnOrder(url: String, orderId: String, returnReasonId: String, list: ArrayList<ProductBean>,
                        isShowDialog: Boolean = true, success: (String) -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId.toString()
        map["returnReasonId"] = returnReasonId
        val array = JSONArray()
        for (bean in list) {
            // Only products with a positive return quantity are sent. A quantity of 0 is skipped
            // and 1.5 is kept.
            if (bean.currentReturnNumber.toDouble() > 0) {
                val obj = JSONObject()
                obj.put("detailId", bean.detailId)
                obj.put("returnQty", bean.currentReturnNumber)
                array.put(obj)
            }
        }
        // When nothing has a positive quantity, detailList is "[]". The reply String goes to
        // success.
        map["detailList"] = array.toString()
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<String>(isShowDialog, activity) {
            override fun onSuccess(entity: String) {
                success(entity)
            }
        })
    }

    /**
     * Posts returnId, even when empty, and passes the parsed returnInfoBean to success.
     */
    fun returnDetail(url: String, returnId: String = "", isShowDialog: Boolean = true, success: (returnInfoBean) -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["returnId"] = returnId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<returnInfoBean>(isShowDialog, activity) {
            override fun onSuccess(entity: returnInfoBean) {
                success(entity)
            }
        })
    }

    /**-----------------------------------------------下单结束-------------------------------------------------**/

    /**-----------------------------------------------商品--------------------------------------------------------**/

    fun getActivityList(url: String, pageIndex: Int, pageSize: Int = 20, status: String = "", isShowDialog: Boolean = true, success: (PageBean<ActivityBean>) -> Unit = {}) {
        // status is always sent, so an empty status still arrives as a key.
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["status"] = status
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<ActivityBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: PageBean<ActivityBean>) {
                success(entity)
            }
        })
    }

    /**
     * activityId and ifEdit are both always sent, even when empty.
     */
    fun getActivityInfo(url: String, activityId: String = "", ifEdit: String = "", isShowDialog: Boolean = true,
                        success: (ActivityInfoBean) -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["activityId"] = activityId
        map["ifEdit"] = ifEdit
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<ActivityInfoBean>(isShowDialog, activity) {
            override fun onSuccess(entity: ActivityInfoBean) {
                success(entity)
            }
        })
    }

    /**
     * Posts activityId; success takes no data.
     */
    fun stopActivity(url: String, activityId: String = "", isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["activityId"] = activityId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }
        })
    }

    /**
     * activityId is added only when non-empty, while name, startTime and endTime are always sent.
     */
    fun AddActivity(url: String, activityId: String = "", name: String = "", startTime: String = "", endTime: String = "",
                    list: ArrayList<SelectProductBean>, isShowDialog: Boolean = true, success: (String) -> Unit = {}) {
        val map = HashMap<String, Any>()
        if (activityId.isNotEmpty()) {
            map["activityId"] = activityId
        }
        map["name"] = name
        map["startTime"] = startTime
        map["endTime"] = endTime
        val array = JSONArray()
        for (bean in list) {
            val json = JSONObject()
            // id is preferred and productId is used when id is null or empty. price falls back
            // from secKillPrice to price2, and restorePrice also falls back to price2. Example:
            // secKillPrice "" with price2 "9.9" sends price "9.9".
            json.put("productId", if (bean.id.isNullOrEmpty()) bean.productId else bean.id)
            json.put("buyQty", bean.buyQty)
            json.put("price", if (bean.secKillPrice.isNullOrEmpty()) bean.price2 else bean.secKillPrice)
            json.put("restorePrice", if (bean.restorePrice.isNullOrEmpty()) bean.price2 else bean.restorePrice)
            json.put("limitNum", bean.limitQty)
            json.put("memberLimitNum", bean.memberLimitNum)
            array.put(json)
        }
        map["detailList"] = array.toString()
        // Logs the full parameter map, detail list included, before posting.
        LogUtil_d("AddActivity", "=============params:" + map.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<String>(isShowDialog, activity) {
            override fun onSuccess(entity: String) {
                success(entity)
            }
        })
    }

    /**
     * Same optional filters as productList. pageSize is sent as given, and ifActivity defaults to
     * "1" and is always sent.
     */
    fun getSelectProductList(url: String, pageIndex: Int, pageSize: Int = 20, type: String = "", condition: String = "", conditionType: String = "",
                             productStr: String = "", brandIds: String = "", categoryIds: String = "", sendType: String = "", priceStart: String = "",
                             priceEnd: String = "", priceType: String = "", ifActivity: String = "1", isShowDialog: Boolean = true,
                             success: (PageBean<SelectProductBean>) -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["ifActivity"] = ifActivity
        if (type.isNotEmpty()) {
            map["type"] = type
        }
        if (condition.isNotEmpty()) {
            map["condition"] = condition
        }
        if (conditionType.isNotEmpty()) {
            map["conditionType"] = conditionType
        }
        if (productStr.isNotEmpty()) {
            map["productStr"] = productStr
        }
        if (brandIds.isNotEmpty()) {
            map["brandIds"] = brandIds
        }
        if (categoryIds.isNotEmpty()) {
            map["categoryIds"] = categoryIds
        }
        if (sendType.isNotEmpty()) {
            map["sendType"] = sendType
        }
        if (priceType.isNotEmpty()) {
            map["priceType"] = priceType
        }
        if (priceStart.isNotEmpty()) {
            map["priceStart"] = priceStart
        }
        if (priceEnd.isNotEmpty()) {
            map["priceEnd"] = priceEnd
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<SelectProductBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: PageBean<SelectProductBean>) {
                success(entity)
            }
        })
    }

    /**
     * Same parameterless post as getDeliveryTypesList, but success defaults to doing nothing.
     */
    fun getDeliveryTypeList(url: String, isShowDialog: Boolean = true,
                            success: (List<DeliveryTypeBean>) -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallback<List<DeliveryTypeBean>>(isShowDialog, activity) {
            override fun onSuccess(entity: List<DeliveryTypeBean>) {
                success(entity)
            }
        })
    }

    /**
     * Posts orderId, even when empty; success takes no data.
     */
    fun orderSend(url: String, orderId: String = "", isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Void?>(isShowDialog, activity) {
            override fun onSuccess(entity: Void?) {
                success()
            }
        })
    }

    /**-----------------------------------------------商品结束------------------------------------------------**/

}
