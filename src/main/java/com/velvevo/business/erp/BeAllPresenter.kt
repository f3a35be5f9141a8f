/*
 * Builds request parameters for the customer-ordering and return screens and sends each request
 * through PUBLIC_NETWORK_MANAGER, handing the caller's lambdas to a per-request callback object.
 * Most methods fill a HashMap<String, Any> from their arguments and add optional keys only when
 * the argument is non-empty. The order and return-order methods also read the shared top-level
 * lists giftAddList, productAddList and returnAddList. They turn each row into a SubProductBean or
 * SubReturnProductBean before posting, so callers must fill those lists before calling. The last
 * three methods attach anonymous NetworkCallbackImpl objects that turn reply or error messages
 * into caller callbacks.
 */
package com.velvevo.business.erp

import com.alibaba.fastjson.JSON
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.giftAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.productAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each public request method takes its endpoint as the url argument; only
 * getSubDeliveryOrderDetail uses a fixed endpoint. The presenter itself is passed as the first
 * argument of every network call, and the inherited activity is passed into every callback.
 */
class BeAllPresenter : BasePresenter2() {
    /**
     * Sends no parameters; isShowDialog is passed twice to LoadUserMsgCallback, so a single flag
     * drives both of that callback's boolean arguments.
     */
    fun loadUserMsg(url: String, isShowDialog: Boolean = true, success: (UserMsgBean) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(this, url,
            null, LoadUserMsgCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Unlike the other loaders, this one takes a failure lambda, defaulting to a no-op, and passes
     * showLoading = false by name, so the caller cannot turn loading on for this request.
     */
    fun loadUserMenu(url: String, success: (List<UserMenuBean>) -> Unit,
                     failure: () -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.get(this, url,
            null, LoadUserMenuCallback(this, success, failure, showLoading=false, activity = activity))
    }

    /**
     * Pages are sent as strings, e.g. pageIndex 3 with the default pageSize becomes "3" and "20".
     * The default useStatus is "0".
     */
    fun getSubCustomerList(url: String, pageIndex: Int, pageSize: Int = 20, searchValue: String = "",
                           useStatus: String = "0", isShowDialog: Boolean = true,
                           success: (PageBean<SubCustomerBean>) -> Unit = {}) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageIndex"] = pageIndex.toString()
        requestParams["pageSize"] = pageSize.toString()
        requestParams["useStatus"] = useStatus.toString()
        // Both scope flags are sent as Boolean true rather than strings, so the map mixes value
        // types and relies on the network layer to serialize each.
        requestParams["sameBe"] = true  //同BE
        requestParams["sameSubAuth"] = true
        // With an empty searchValue, neither searchCondition nor searchValue is sent, so the
        // server receives no search filter at all.
        if (searchValue.isNotEmpty()) {
            // The regex must match the whole string, so "12345" is sent as a "code" search while
            // "A12345" or "12 34" fall back to "name".
            if (searchValue.matches("\\d+".toRegex())) {
                requestParams["searchCondition"] = "code"
            } else {
                requestParams["searchCondition"] = "name"
            }
            requestParams["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetSubCustomerListCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Shares the paging and search shape of getSubCustomerList, but filters by subCustomerId and
     * does not send the sameBe/sameSubAuth flags. It also reuses PageBean<SubCustomerBean> as its
     * result type.
     */
    fun getCustomerUserList(url: String, pageIndex: Int, pageSize: Int = 20, subCustomerId: String = "",
                            searchValue: String = "", useStatus: String = "0", isShowDialog: Boolean = true,
                            success: (PageBean<SubCustomerBean>) -> Unit = {}) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageIndex"] = pageIndex.toString()
        requestParams["pageSize"] = pageSize.toString()
        requestParams["useStatus"] = useStatus.toString()
        // subCustomerId is sent even when empty, unlike the optional search keys below.
        requestParams["subCustomerId"] = subCustomerId
        if (searchValue.isNotEmpty()) {
            // An all-digit search is treated as a phone-number lookup here, where
            // getSubCustomerList treats it as a code lookup.
            if (searchValue.matches("\\d+".toRegex())) {
                requestParams["searchCondition"] = "mobilePhone"
            } else {
                requestParams["searchCondition"] = "name"
            }
            requestParams["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetCustomerUserListCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Takes a success lambda with two String arguments; what they hold is decided inside
     * SubCustomerProductCallback.
     */
    fun getSubCustomerProduct(url: String, subCustomerId: String = "", isShowDialog: Boolean = true,
                              success: (String, String) -> Unit) {
        val requestParams = HashMap<String, Any>()
        // subCustomerId is always sent, as an empty string when the caller passes none.
        requestParams["subCustomerId"] = subCustomerId.toString()
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, SubCustomerProductCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * All four filters are fixed, so callers can only choose the url and the dialog flag.
     * useStatus, type and bizType go as Int values and filterSpecial as a Boolean.
     */
    fun getSodcOrderCategory(url: String, isShowDialog: Boolean = true,
                             successCallback:(List<SubCategoryBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["useStatus"] = 0
        requestParams["filterSpecial"] = true
        requestParams["type"] = 1
        requestParams["bizType"] = 2
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetSodcOrderCategoryCallback(this, successCallback, isShowDialog, activity)
        )
    }

    /**
     * Like getSodcOrderCategory it returns List<SubCategoryBean>, but it sends sameBe = false and
     * type = 0 instead.
     */
    fun getSodcList(url: String, isShowDialog: Boolean = true,
                             successCallback:(List<SubCategoryBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["sameBe"] = false
        requestParams["type"] = 0
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetSodcListCallback(this, successCallback, isShowDialog, activity)
        )
    }

    /**
     * parentId defaults to "0" and is always sent. The other three ids are added only when
     * non-empty, so a call with just a url asks for the entries under parent "0".
     */
    fun proCategory(url: String, subCustomerId: String = "", categoryId: String = "",
                    parentId: String = "0", dcId: String = "", isShowDialog: Boolean = true,
                    success: (List<ProCategoryBean>) -> Unit = {}) {
        val requestParams = HashMap<String, Any>()
        requestParams["parentId"] = parentId
        if (subCustomerId.isNotEmpty()) {
            requestParams["subCustomerId"] = subCustomerId
        }
        if (categoryId.isNotEmpty()) {
            requestParams["categoryId"] = categoryId
        }
        if (dcId.isNotEmpty()) {
            requestParams["dcId"] = dcId
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, ProCategoryCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Sends an empty parameter map. The dialog flag is fixed to false, so this request has no
     * caller-controlled loading indicator.
     */
    fun getGiftDescription(url: String,
                           success: (List<SubGiftBean>) -> Unit = {}) {
        val requestParams = HashMap<String, Any>()
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetGiftDescriptionCallback(this, success, false, activity)
        )
    }

    /**
     * Always requests the first page of 50 products. There is no paging argument, so a category
     * with more than 50 matches only returns the first 50.
     */
    fun productList(url: String, subCustomerId : String = "",
                    categoryId: String = "", categoryCode : String? = "", condition: String? = "",
                    showDistProduct: String? = "", isShowDialog: Boolean = true,
                    success: (PageBean<ProductBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageSize"] = 50
        requestParams["pageIndex"] = 1
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["categoryId"] = categoryId.toString()
        // categoryCode and showDistProduct are nullable and skipped when null or empty.
        if (!categoryCode.isNullOrEmpty()) {
            requestParams["categoryCode"] = categoryCode
        }
        // condition is always sent; a null becomes "", so the key is present even without a search
        // term.
        requestParams["condition"] = condition ?: ""
        if (!showDistProduct.isNullOrEmpty()) {
            requestParams["showDistProduct"] = showDistProduct
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, ProductListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Validates the delivery fields, collects the shared gift and product lists and posts the
     * whole map as JSON. A validation failure shows a toast and returns before any request, so
     * success is never called.
     */
    fun saveOrder(url: String, subCustomerId: String = "", categoryId: String = "",
                  orderId: String = "", sendType: String = "", soOrderNo: String = "",
                  description: String = "", addressCustomerName: String = "",
                  receivePhone: String = "", idNo: String = "", idNoCategoryId: String = "",
                  idNoCategoryName: String = "", receiveName: String = "",
                  regionId: String = "", regionName: String = "", mobilePhone: String = "",
                  telephone: String = "", fullAddress: String = "", isShowDialog: Boolean = true, success:()->Unit) {
        val requestParams = HashMap<String, Any>()
        // giftSepType is the same fixed "1" in saveOrder, checkOrder, directSendOrder and
        // sendOrder.
        requestParams["giftSepType"] = "1"
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["categoryId"] = categoryId.toString()
        requestParams["soOrderNo"] = soOrderNo
        // orderId is only sent when non-empty, so an empty value leaves the key out of the
        // payload.
        if (orderId.isNotEmpty()) {
            requestParams["orderId"] = orderId
        }
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }

        // With an empty sendType, no delivery or pickup fields are sent and no validation runs.
        // "0" selects the delivery branch, and any other non-empty value selects the pickup
        // branch.
        if (sendType.isNotEmpty()) {
            requestParams["sendType"] = sendType
            // Delivery requires a non-empty regionId; the name, phones and address fields are
            // copied as given, even when empty.
            if (sendType.equals("0")) {
                //送货
                if(regionId.isEmpty()){
                    showToast("收货人不允许为空！")
                    return
                }
                requestParams["receiveName"] = receiveName
                requestParams["regionId"] = regionId
                requestParams["regionName"] = regionName
                requestParams["mobilePhone"] = mobilePhone
                requestParams["telephone"] = telephone
                requestParams["fullAddress"] = fullAddress
            } else {
                // Pickup requires a non-empty receivePhone. Here receiveName is taken from
                // addressCustomerName, not from the receiveName argument, and receivePhone is sent
                // under the mobilePhone key.
                if(receivePhone.isEmpty()){
                    showToast("提货人不允许为空！")
                    return
                }
                //自提
                requestParams["receiveName"] = addressCustomerName
                requestParams["mobilePhone"] = receivePhone
                requestParams["idNo"] = idNo
                requestParams["idNoCategoryId"] = idNoCategoryId
                requestParams["idNoCategoryName"] = idNoCategoryName
            }
        }
        // Lists are read at call time, so rows added after this call do not reach this request. An
        // empty list leaves the gifts or products key out entirely rather than sending an empty
        // array.
        if (giftAddList.size > 0) {
            requestParams["gifts"] = getGiftAddListParams()
        }
        if (productAddList.size > 0) {
            requestParams["products"] = getProductAddListParams()
        }

        // Sent with postJson, so the nested bean lists travel as JSON arrays inside the body.
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, SaveOrderCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Takes the same arguments as saveOrder plus distFeeReduceRuleId, and runs the same sendType
     * validation, which returns before posting. It differs in always sending orderId and
     * distFeeReduceRuleId and in using CheckOrderCallback.
     */
    fun checkOrder(url: String, subCustomerId: String = "", categoryId: String = "",
                   orderId: String = "",  distFeeReduceRuleId: String = "",
                   sendType: String = "", soOrderNo: String = "",
                   description: String = "", addressCustomerName: String = "",
                   receivePhone: String = "", idNo: String = "", idNoCategoryId: String = "",
                   idNoCategoryName: String = "", receiveName: String = "",
                   regionId: String = "", regionName: String = "", mobilePhone: String = "",
                   telephone: String = "", fullAddress: String = "", isShowDialog: Boolean = true, success:()->Unit) {
        var orderIdStr = orderId
        val requestParams = HashMap<String, Any>()
        requestParams["giftSepType"] = "1"
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["orderId"] = if(orderIdStr.isEmpty()) subCustomerId else orderIdStr
        // distFeeReduceRuleId is sent even when empty, unlike description.
        requestParams["distFeeReduceRuleId"] = distFeeReduceRuleId
        requestParams["categoryId"] = categoryId.toString()
        requestParams["soOrderNo"] = soOrderNo
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }
        // Same delivery/pickup branching and validation as saveOrder. Any change to required
        // fields here must be repeated in the three sibling order methods.
        if (sendType.isNotEmpty()) {
            requestParams["sendType"] = sendType
            if (sendType.equals("0")) {
                //送货
                if(regionId.isEmpty()){
                    showToast("收货人不允许为空！")
                    return
                }
                requestParams["receiveName"] = receiveName
                requestParams["regionId"] = regionId
                requestParams["regionName"] = regionName
                requestParams["mobilePhone"] = mobilePhone
                requestParams["telephone"] = telephone
                requestParams["fullAddress"] = fullAddress
            } else {
                if(receivePhone.isEmpty()){
                    showToast("提货人不允许为空！")
                    return
                }
                //自提
                requestParams["receiveName"] = addressCustomerName
                requestParams["mobilePhone"] = receivePhone
                requestParams["idNo"] = idNo
                requestParams["idNoCategoryId"] = idNoCategoryId
                requestParams["idNoCategoryName"] = idNoCategoryName
            }
        }
        if (giftAddList.size > 0) {
            requestParams["gifts"] = getGiftAddListParams()
        }
        if (productAddList.size > 0) {
            requestParams["products"] = getProductAddListParams()
        }

        // CheckOrderCallback receives isShowDialog once, where SaveOrderCallback receives it
        // twice.
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, CheckOrderCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Builds the same payload as checkOrder, but has no orderId argument, and posts through
     * DirectSendOrderCallback.
     */
    fun directSendOrder(url: String, subCustomerId: String = "", categoryId: String = "",
                        distFeeReduceRuleId: String = "",
                        sendType: String = "", soOrderNo: String = "",
                        description: String = "", addressCustomerName: String = "",
                        receivePhone: String = "", idNo: String = "", idNoCategoryId: String = "",
                        idNoCategoryName: String = "", receiveName: String = "",
                        regionId: String = "", regionName: String = "", mobilePhone: String = "",
                        telephone: String = "", fullAddress: String = "", isShowDialog: Boolean = true, success: () -> Unit) {
        // The map is rebuilt on every call, so parameters from a previous attempt never leak into
        // this one.
        val requestParams = HashMap<String, Any>()
        requestParams["giftSepType"] = "1"
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["orderId"] = subCustomerId
        requestParams["distFeeReduceRuleId"] = distFeeReduceRuleId
        requestParams["categoryId"] = categoryId.toString()
        requestParams["soOrderNo"] = soOrderNo
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }
        if (sendType.isNotEmpty()) {
            requestParams["sendType"] = sendType
            if (sendType.equals("0")) {
                //送货
                if(regionId.isEmpty()){
                    showToast("收货人不允许为空！")
                    return
                }
                requestParams["receiveName"] = receiveName
                requestParams["regionId"] = regionId
                requestParams["regionName"] = regionName
                requestParams["mobilePhone"] = mobilePhone
                requestParams["telephone"] = telephone
                requestParams["fullAddress"] = fullAddress
            } else {
                if(receivePhone.isEmpty()){
                    showToast("提货人不允许为空！")
                    return
                }
                //自提
                requestParams["receiveName"] = addressCustomerName
                requestParams["mobilePhone"] = receivePhone
                requestParams["idNo"] = idNo
                requestParams["idNoCategoryId"] = idNoCategoryId
                requestParams["idNoCategoryName"] = idNoCategoryName
            }
        }
        if (giftAddList.size > 0) {
            requestParams["gifts"] = getGiftAddListParams()
        }
        if (productAddList.size > 0) {
            requestParams["products"] = getProductAddListParams()
        }

        // As with the other order methods, the products and gifts come from the shared lists, not
        // from arguments.
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, DirectSendOrderCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Same payload as checkOrder, except that orderId is sent exactly as given, including an empty
     * string. The reply is handled by SendOrderCallback.
     */
    fun sendOrder(url: String, subCustomerId: String = "", categoryId: String = "",
                   orderId: String = "",  distFeeReduceRuleId: String = "",
                   sendType: String = "", soOrderNo: String = "",
                   description: String = "", addressCustomerName: String = "",
                   receivePhone: String = "", idNo: String = "", idNoCategoryId: String = "",
                   idNoCategoryName: String = "", receiveName: String = "",
                   regionId: String = "", regionName: String = "", mobilePhone: String = "",
                   telephone: String = "", fullAddress: String = "", isShowDialog: Boolean = true, success:()->Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["giftSepType"] = "1"
        requestParams["subCustomerId"] = subCustomerId.toString()
        // No fallback is applied: an empty orderId goes out as "".
        requestParams["orderId"] = orderId
        requestParams["distFeeReduceRuleId"] = distFeeReduceRuleId
        requestParams["categoryId"] = categoryId.toString()
        requestParams["soOrderNo"] = soOrderNo
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }
        if (sendType.isNotEmpty()) {
            requestParams["sendType"] = sendType
            if (sendType.equals("0")) {
                //送货
                if(regionId.isEmpty()){
                    showToast("收货人不允许为空！")
                    return
                }
                requestParams["receiveName"] = receiveName
                requestParams["regionId"] = regionId
                requestParams["regionName"] = regionName
                requestParams["mobilePhone"] = mobilePhone
                requestParams["telephone"] = telephone
                requestParams["fullAddress"] = fullAddress
            } else {
                if(receivePhone.isEmpty()){
                    showToast("提货人不允许为空！")
                    return
                }
                //自提
                requestParams["receiveName"] = addressCustomerName
                requestParams["mobilePhone"] = receivePhone
                requestParams["idNo"] = idNo
                requestParams["idNoCategoryId"] = idNoCategoryId
                requestParams["idNoCategoryName"] = idNoCategoryName
            }
        }
        if (giftAddList.size > 0) {
            requestParams["gifts"] = getGiftAddListParams()
        }
        if (productAddList.size > 0) {
            requestParams["products"] = getProductAddListParams()
        }

        // isShowDialog is passed twice to SendOrderCallback, as with SaveOrderCallback.
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, SendOrderCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Converts each row of the shared returnAddList into a SubReturnProductBean, replacing null or
     * empty fields with "". The result keeps list order and has one bean per row; an empty list
     * yields an empty ArrayList.
     */
    private fun getReturnProductAddListParams(): ArrayList<SubReturnProductBean> {
        val productAddList = returnAddList
        val array = ArrayList<SubReturnProductBean>()
        if (productAddList.size > 0) {
            productAddList.forEach {
                val jsonObject = JSONObject()
                val productBean = SubReturnProductBean()
                // The isNullOrEmpty check turns a null field into "", so the bean never carries
                // null for these seven fields.
                productBean.productId = if (it.productId.isNullOrEmpty()) "" else it.productId
                productBean.returnQty = if (it.returnQty.isNullOrEmpty()) "" else it.returnQty
                productBean.returnType = if (it.returnType.isNullOrEmpty()) "" else it.returnType
                productBean.returnPrice = if (it.returnPrice.isNullOrEmpty()) "" else it.returnPrice
                productBean.description = if (it.description.isNullOrEmpty()) "" else it.description
                productBean.periodId = if (it.periodId.isNullOrEmpty()) "" else it.periodId
                productBean.periodValue = if (it.periodValue.isNullOrEmpty()) "" else it.periodValue

                array.add(productBean)
            }
        }
        return array
    }

    /**
     * Maps each productAddList row to a SubProductBean, in order, with null or empty fields
     * replaced by "". The local val shadows the imported list but refers to the same object.
     */
    private fun getProductAddListParams(): ArrayList<SubProductBean> {
        val productAddList = productAddList
        val array = ArrayList<SubProductBean>()
        if (productAddList.size > 0) {
            productAddList.forEach {
                val jsonObject = JSONObject()
                val productBean = SubProductBean()
                // The row's productId is sent under the bean's id field and distDCId under dcId.
                productBean.id = if (it.productId.isNullOrEmpty()) "" else it.productId
                productBean.dcId = if (it.distDCId.isNullOrEmpty()) "" else it.distDCId
                productBean.fragQty = if (it.fragQty.isNullOrEmpty()) "" else it.fragQty
                productBean.invoiceTypeId = if (it.invoiceTypeId.isNullOrEmpty()) "" else it.invoiceTypeId
                productBean.orderQty = if (it.orderQty.isNullOrEmpty()) "" else it.orderQty
                productBean.periodId = if (it.periodId.isNullOrEmpty()) "" else it.periodId
                productBean.periodValue = if (it.periodValue.isNullOrEmpty()) "" else it.periodValue
                productBean.price = if (it.price.isNullOrEmpty()) "" else it.price
                // oriPrice and priceRate are copied here but not in getGiftAddListParams or
                // getSubFitRuleList.
                productBean.oriPrice = if (it.oriPrice.isNullOrEmpty()) "" else it.oriPrice
                productBean.priceRate = if (it.priceRate.isNullOrEmpty()) "" else it.priceRate
                productBean.taxRateId = if (it.taxRateId.isNullOrEmpty()) "" else it.taxRateId
                // Each bean gets a fresh random randId in the range 0 until 10^16, sent as a
                // decimal string of up to 16 digits. Calling this twice for the same row gives
                // different ids.
                productBean.randId = (Random.nextLong(10000000000000000L)).toString()
                array.add(productBean)
            }
        }
        return array
    }

    /**
     * Builds gift beans from the shared giftAddList with the same field mapping as products, minus
     * oriPrice and priceRate. It adds a fixed giftAppointType and the row's giftPlanId.
     */
    private fun getGiftAddListParams(): ArrayList<SubProductBean> {
        val giftAddList = giftAddList
        val array = ArrayList<SubProductBean>()
        if (giftAddList.size > 0) {
            giftAddList.forEach {
                val productBean = SubProductBean()
                productBean.id = if (it.productId.isNullOrEmpty()) "" else it.productId
                productBean.dcId = if (it.distDCId.isNullOrEmpty()) "" else it.distDCId
                productBean.fragQty = if (it.fragQty.isNullOrEmpty()) "" else it.fragQty
                productBean.invoiceTypeId = if (it.invoiceTypeId.isNullOrEmpty()) "" else it.invoiceTypeId
                productBean.orderQty = if (it.orderQty.isNullOrEmpty()) "" else it.orderQty
                productBean.periodId = if (it.periodId.isNullOrEmpty()) "" else it.periodId
                productBean.periodValue = if (it.periodValue.isNullOrEmpty()) "" else it.periodValue
                productBean.price = if (it.price.isNullOrEmpty()) "" else it.price
                productBean.taxRateId = if (it.taxRateId.isNullOrEmpty()) "" else it.taxRateId
                productBean.randId = (Random.nextLong(10000000000000000L)).toString()
                productBean.giftAppointType =  "3"//注意，这里是3
                // An empty or null giftPlanId is sent as "".
                productBean.giftPlanId = if (it.giftPlanId.isNullOrEmpty()) "" else it.giftPlanId

                array.add(productBean)
            }
        }
        return array
    }

    /**
     * queryFromType has no default and is always sent. Page numbers go as strings, e.g. page 2 and
     * pageSize 20 become "2" and "20".
     */
    fun orderList(url: String, page: Int = 1, pageSize: Int = 20, queryFromType: String,
                  begDate: String = "", endDate: String = "", code: String = "",
                  createEmpName: String = "", isShowDialog: Boolean = true,
                  success: (PageBean<OrderListBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageIndex"] = page.toString()
        requestParams["pageSize"] = pageSize.toString()
        requestParams["queryFromType"] = queryFromType.toString()
        // The start date gets " 00:00:00" appended and the end date " 23:59:59", so a one-day
        // range with equal begDate and endDate covers that whole day. Callers must pass a date
        // without a time part, or the time appears twice.
        if (begDate.isNotEmpty()) {
            requestParams["begDate"] = "$begDate 00:00:00"
        }
        if (endDate.isNotEmpty()) {
            requestParams["endDate"] = "$endDate 23:59:59"
        }
        // The code argument is sent under the key orderCode.
        if (code.isNotEmpty()) {
            requestParams["orderCode"] = code
        }
        if (createEmpName.isNotEmpty()) {
            requestParams["createEmpName"] = createEmpName
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, OrderListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Date filters here are passed through unchanged, without the time suffixes added in orderList
     * and returnOrderList. Each optional filter is added only when non-empty.
     */
    fun sendOrderList(url: String, page: Int = 1, pageSize: Int = 20, code: String = "",
                      orderCode: String = "", soOrderNo: String = "", begDate: String = "",
                      endDate: String = "", createEmp: String = "",
                      subCustomer: String = "", isShowDialog: Boolean = true,
                      success: (PageBean<SubOrderListBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageIndex"] = page.toString()
        requestParams["pageSize"] = pageSize.toString()
        if (begDate.isNotEmpty()) {
            requestParams["begDate"] = begDate.toString()
        }
        if (endDate.isNotEmpty()) {
            requestParams["endDate"] = endDate.toString()
        }
        if (code.isNotEmpty()) {
            requestParams["code"] = code
        }
        if (orderCode.isNotEmpty()) {
            requestParams["orderCode"] = orderCode
        }
        if (soOrderNo.isNotEmpty()) {
            requestParams["soOrderNo"] = soOrderNo
        }
        // createEmp is sent under createEmpName and subCustomer under subCustomerId, so argument
        // names and server keys differ.
        if (createEmp.isNotEmpty()) {
            requestParams["createEmpName"] = createEmp
        }
        if (subCustomer.isNotEmpty()) {
            requestParams["subCustomerId"] = subCustomer
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, SendOrderListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * The order id is sent under the key id. The parsed SubOrderDetailBean comes back through
     * UnSendOrderDetailCallback.
     */
    fun getUnSendOrderDetail(url: String, orderId: String, isShowDialog: Boolean = true,
                             success: (SubOrderDetailBean) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["id"] = orderId
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, UnSendOrderDetailCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Same request shape as getUnSendOrderDetail, but the result type is SubOrderSendDetailBean
     * and GetSendOrderDetailCallback handles it.
     */
    fun getSendOrderDetail(url: String, orderId: String, isShowDialog: Boolean = true,
                           success: (SubOrderSendDetailBean) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["id"] = orderId
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetSendOrderDetailCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Sent with post rather than postJson, with a single orderId key.
     */
    fun orderDelet(url: String, orderId: String, isShowDialog: Boolean = true, success:()->Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["orderId"] = orderId
        PUBLIC_NETWORK_MANAGER.post(this, url,
            requestParams, OrderDeleteCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Builds its own product array from productAddList instead of calling getProductAddListParams.
     * It copies fewer fields, omitting oriPrice and priceRate, and assigns new random randIds.
     * subCustomerId and categoryId are always sent, even when empty.
     */
    fun getSubFitRuleList(url: String,
                          subCustomerId: String = "", categoryId: String = "",
                          isShowDialog: Boolean = true,
                          success: (String, String, String) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["subCustomerId"] = subCustomerId
        requestParams["categoryId"] = categoryId
        // With an empty productAddList, the products key is not added at all.
        if (productAddList.size > 0) {
            val array = ArrayList<SubProductBean>()
            val jsonArray = JSONArray()
            productAddList.forEach {
                val jsonObject = JSONObject()
                val productBean = SubProductBean()
                productBean.id = if (it.productId.isNullOrEmpty()) "" else it.productId
                productBean.dcId = if (it.distDCId.isNullOrEmpty()) "" else it.distDCId
                productBean.fragQty = if (it.fragQty.isNullOrEmpty()) "" else it.fragQty
                productBean.invoiceTypeId = if (it.invoiceTypeId.isNullOrEmpty()) "" else it.invoiceTypeId
                productBean.orderQty = if (it.orderQty.isNullOrEmpty()) "" else it.orderQty
                productBean.periodId = if (it.periodId.isNullOrEmpty()) "" else it.periodId
                productBean.periodValue = if (it.periodValue.isNullOrEmpty()) "" else it.periodValue
                productBean.price = if (it.price.isNullOrEmpty()) "" else it.price
                productBean.taxRateId = if (it.taxRateId.isNullOrEmpty()) "" else it.taxRateId
                // Each call draws new randIds, so they do not match ids sent by an earlier
                // saveOrder or checkOrder for the same rows.
                productBean.randId = (Random.nextLong(10000000000000000L)).toString()

                jsonArray.put(jsonObject)
                array.add(productBean)
            }
            requestParams["products"] = array
        }

        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, SubFitRuleListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * subCustomerId is required here and sent through post; the balance arrives as a single
     * String.
     */
    fun getSubAccountBalance(url: String, subCustomerId: String, isShowDialog: Boolean = true, success: (String) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["subCustomerId"] = subCustomerId
        PUBLIC_NETWORK_MANAGER.post(this, url,
            requestParams, GetSubAccountBalanceCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Unlike every other request method, it takes no url argument and always calls one fixed
     * endpoint. The order id goes under the key id.
     */
    fun getSubDeliveryOrderDetail(orderId: String, isShowDialog: Boolean = true,
                                  successCallback:(SubOrderDeliveryDetailBean) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["id"] = orderId
        PUBLIC_NETWORK_MANAGER.get(this,"https://erp.example/api/besapp/order/return/oc/dc/detail/appoint/suborder",
            requestParams, SubDeliveryOrderDetailCallback(this, successCallback, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Mirrors productList, with dcId in place of categoryId: always the first page of 50,
     * condition always present, and nullable filters skipped when null or empty.
     */
    fun getReturnProductList(url: String,subCustomerId : String = "",
                             dcId: String = "", categoryCode : String? = "", condition: String? = "",
                             showDistProduct: String? = "", isShowDialog: Boolean = true,
                             success: (PageBean<ProductBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageSize"] = 50
        requestParams["pageIndex"] = 1
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["dcId"] = dcId.toString()
        if (!categoryCode.isNullOrEmpty()) {
            requestParams["categoryCode"] = categoryCode
        }
        requestParams["condition"] = condition ?: ""
        if (!showDistProduct.isNullOrEmpty()) {
            requestParams["showDistProduct"] = showDistProduct
        }
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetReturnProductListCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * Posts a return order built from returnAddList as JSON. The order id is sent under id, not
     * orderId, and only when non-empty, so an empty id leaves the key out.
     */
    fun saveReturnOrder(url: String, subCustomerId: String = "", dcId: String = "",
                  orderId: String = "", description: String = "", isShowDialog: Boolean = true, success:()->Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["dcId"] = dcId

        if (orderId.isNotEmpty()) {
            requestParams["id"] = orderId
        }
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }
        // The products come from getReturnProductAddListParams. An empty returnAddList sends no
        // products key.
        if (returnAddList.size > 0) {
            requestParams["products"] = getReturnProductAddListParams()
        }
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, SaveReturnOrderCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Builds the same payload as saveReturnOrder; only the callback differs,
     * DirectSendReturnOrderCallback with a single dialog flag.
     */
    fun directSendReturnOrder(url: String, subCustomerId: String = "", dcId: String = "",
                        orderId: String = "", description: String = "", isShowDialog: Boolean = true, success:()->Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["subCustomerId"] = subCustomerId.toString()
        requestParams["dcId"] = dcId
        if (orderId.isNotEmpty()) {
            requestParams["id"] = orderId
        }
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }
        if (returnAddList.size > 0) {
            requestParams["products"] = getReturnProductAddListParams()
        }
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, DirectSendReturnOrderCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * The id argument is sent under returnId, through postJson, unlike orderDelet, which uses post
     * with orderId.
     */
    fun orderReturnDelet(url: String, orderId: String, isShowDialog: Boolean = true, success:()->Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["returnId"] = orderId
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, OrderReturnDeleteCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * Unlike the other return methods, the products come from the list argument rather than
     * returnAddList. Each row's id is copied into subOrderDetailId.
     */
    fun directSendReturnApply(url: String, subOrderId: String = "",
                              list :  ArrayList<SubDeliveryOrderProductsBean>,//添加的商品
                              description: String = "", isShowDialog: Boolean = true, successBack:()->Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["subOrderId"] = subOrderId
        if (description.isNotEmpty()) {
            requestParams["description"] = description
        }
        if (list.size > 0) {
            val array = ArrayList<SubDeliveryOrderProductsBean>()
            list.forEach {
                // Rows with an empty returnQty or returnType are dropped. For example, three rows
                // where only one has both set send a products array of one element.
                if(!it.returnQty.isNullOrEmpty() && !it.returnType.isNullOrEmpty()){
                    val productBean = SubDeliveryOrderProductsBean()
                    productBean.subOrderDetailId = it.id
                    productBean.returnType = it.returnType
                    productBean.returnQty = it.returnQty
                    // A null or empty description becomes "", while returnQty and returnType are
                    // copied as they are, since the check above guarantees them.
                    productBean.description = if(it.description.isNullOrEmpty()) "" else it.description
                    array.add(productBean)
                }
            }
            // If the list is non-empty but no row qualifies, an empty products array is still
            // sent. An empty list sends no products key.
            requestParams["products"] = array
        }

        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, DirectSendReturnApplyCallback(this, successBack, isShowDialog, activity)
        )
    }

    /**
     * Same date handling as orderList, with " 00:00:00" and " 23:59:59" appended, but the filters
     * are sent through postJson rather than get.
     */
    fun returnOrderList(url: String, page: Int = 1, pageSize: Int = 20, queryFromType: String,
                        begDate: String = "", endDate: String = "", code: String = "", dcId: String = "",
                        subCustomerId: String = "", createEmpName: String = "", approveEmpName: String = "",
                        isShowDialog: Boolean = true,
                        success: (PageBean<SubReturnOrderBean>) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["pageIndex"] = page.toString()
        requestParams["pageSize"] = pageSize.toString()
        // queryFromType has no default and is always sent; the other filters are added only when
        // non-empty.
        requestParams["queryFromType"] = queryFromType.toString()
        if (begDate.isNotEmpty()) {
            requestParams["begDate"] = "$begDate 00:00:00"
        }
        if (endDate.isNotEmpty()) {
            requestParams["endDate"] = "$endDate 23:59:59"
        }
        if (code.isNotEmpty()) {
            requestParams["code"] = code
        }
        if (dcId.isNotEmpty()) {
            requestParams["dcId"] = dcId
        }
        if (subCustomerId.isNotEmpty()) {
            requestParams["subCustomerId"] = subCustomerId
        }
        if (createEmpName.isNotEmpty()) {
            requestParams["createEmpName"] = createEmpName
        }
        if (approveEmpName.isNotEmpty()) {
            requestParams["approveEmpName"] = approveEmpName
        }
        PUBLIC_NETWORK_MANAGER.postJson(this, url,
            requestParams, ReturnOrderListCallback(this, success, isShowDialog, isShowDialog, activity)
        )
    }

    /**
     * The return order id goes under id; GetReturnOrderDetailCallback delivers the parsed
     * SubReturnOrderDetailBean.
     */
    fun getReturnOrderDetail(url: String, orderId: String, isShowDialog: Boolean = true,
                             success: (SubReturnOrderDetailBean) -> Unit) {
        val requestParams = HashMap<String, Any>()
        requestParams["id"] = orderId
        PUBLIC_NETWORK_MANAGER.get(this, url,
            requestParams, GetReturnOrderDetailCallback(this, success, isShowDialog, activity)
        )
    }

    /**
     * 帮客下单提交: the order JSON built by the screen is posted as is; success gets the message to
     * show and the new order's soOrderId, an error reply its message.
     */
    fun submitOrder(url: String, orderJson: String, successCallback: (String, String) -> Unit, failCallBack: (String) -> Unit) {
        // The JSON string is parsed with fastjson's JSON.parseObject before sending, so malformed
        // orderJson throws here, before any request is made. NetworkCallbackImpl is built with
        // true, while updateOrderSoNo passes false.
        PUBLIC_NETWORK_MANAGER.postJson(this, url, JSON.parseObject(orderJson), object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Only successAny is overridden, not success, so a success reply that reaches
                // success() does not call successCallback. optString returns "" when the reply has
                // no soOrderId.
                successCallback("提交成功", result.optString("soOrderId"))
            }

            // The error override calls dismiss() instead of super, then forwards only the message;
            // status and the raw result are dropped.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failCallBack(errorMsg)
            }
        })
    }

    /**
     * 回写外部订单号 (soOrderNo) onto the order just submitted
     */
    fun updateOrderSoNo(url: String, soOrderNo: String, soOrderId: String, callBack: (String) -> Unit, failCallBack: (String) -> Unit) {
        // Meant to run after submitOrder succeeds, using the soOrderId it returned. That id is
        // sent under the key orderId.
        val requestParams = HashMap<String, Any>()
        requestParams["orderId"] = soOrderId
        requestParams["soOrderNo"] = soOrderNo
        // Built with false, where the two submit methods pass true to NetworkCallbackImpl.
        PUBLIC_NETWORK_MANAGER.postJson(this, url, requestParams, object : NetworkCallbackImpl(false, activity) {
            // Both success() and successAny() call callBack with the same message, so the caller
            // is notified whichever success path the reply takes.
            override fun success() {
                super.success()
                callBack("提交成功")
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                callBack("提交成功")
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failCallBack(errorMsg)
            }
        })
    }

    /**
     * 帮客退单提交: the return JSON built by the screen is posted as is.
     */
    fun submitReturnOrder(url: String, returnJson: JSONObject, successCallback: () -> Unit, failCallBack: (String) -> Unit) {
        // The org.json object is turned into a string and re-parsed into a fastjson object,
        // because postJson is given the fastjson type here as in submitOrder.
        PUBLIC_NETWORK_MANAGER.postJson(this, url, JSON.parseObject(returnJson.toString()), object : NetworkCallbackImpl(true, activity) {
            override fun success() {
                super.success()
                successCallback()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback()
            }

            // An error reply calls dismiss() and passes the server's message to failCallBack.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                failCallBack(errorMsg)
            }

            // Only this method overrides fail. A transport failure first runs the default
            // handling, then calls failCallBack with a fixed retry message instead of the
            // throwable's text.
            override fun fail(t: Throwable?) {
                super.fail(t)
                failCallBack("服务异常，请稍后重试")
            }
        })
    }
}
