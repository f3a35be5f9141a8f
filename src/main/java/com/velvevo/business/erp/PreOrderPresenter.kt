/*
 * Wraps a set of pre-order (reservation) endpoints. Each public method builds a flat map of string
 * form fields from its arguments and posts it through PUBLIC_NETWORK_MANAGER, with this presenter
 * as the first argument. Replies are handled in one of two ways. Some methods hand a named
 * callback object the caller's lambdas or extra context. Three methods (preOrdProDetail,
 * preOrdDetail, preOrdDelete) use an inline NetworkCallbackImpl that reports to mvpView. Optional
 * filters are put into the map only when non-empty, so the server sees an omitted key rather than
 * an empty value; the few exceptions are noted below.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter bound to PreOrderView through BasePresenter, which supplies the activity and mvpView
 * used below. Most methods dereference activity with !!, so calling them after the activity is
 * gone throws a NullPointerException before anything is posted.
 */
class PreOrderPresenter : BasePresenter<PreOrderView>() {
    /**
     * 活动列表
     * @param page Int index
     */
    fun preOrdActivity(url: String, page: Int = 1, pageSize: Int = Int.MAX_VALUE, isShowDialog: Boolean = true) {
        val params = HashMap<String, String>().apply {
            put("pageIndex", page.toString())
            put("pageSize", pageSize.toString())
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdActivityCallback(this, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }
    /**
     * 活动列表
     */
    fun preAllOrdActivity(url: String, isShowDialog: Boolean = true, successCallback: (List<PreOrdActivityBean>)->Unit) {
        // The map stays empty, so this endpoint is posted with no form fields; the list comes back
        // through successCallback via the named callback.
        val params = HashMap<String, String>().apply {
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAllOrdActivityCallback(this, successCallback, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定单商品列表
     * @param page Int index
     */
    fun preOrdProList(url: String, page: Int = 1, pageSize: Int = Int.MAX_VALUE, preOrderId: String, productCondition: String = "", isShowDialog: Boolean = true, success: (PageBean<ProductBean>) -> Unit = {}){
        // pageIndex, pageSize and orderId are always sent. productCondition is added only when
        // non-empty, so the default "" sends no search condition at all.
        val params = HashMap<String, String>().apply {
            put("pageIndex", page.toString())
            put("pageSize", pageSize.toString())
            put("orderId", preOrderId)
            if (productCondition.isNotEmpty())
                put("productCondition", productCondition)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdProListCallback(this, success, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定单商品详情
     */
    fun preOrdProDetail(url: String, reserveId: String, reserveProductId: String){
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
            put("reserveProductId", reserveProductId)
        }
        // Inline callback: a successful reply is handled by the base class first, then mapped to
        // the view.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object:NetworkCallbackImpl(true, activity = activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The JSON body is turned back into text and parsed with a Gson TypeToken for
                // ProductBean before being passed to mvpView.preOrdProDetailSuccess. This is the
                // only reply path shown, and there is no failure override.
                val type = object : TypeToken<ProductBean>() {}.type
                val bean = generateEntity<ProductBean>(result.toString(), type)
                mvpView.preOrdProDetailSuccess(bean)
            }
        })
    }
    /**
     * 活动商品详情
     */
    fun preActivityInfo(url: String, reserveId: String, isShowDialog: Boolean = true, success: (String, String) -> Unit){
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreActivityInfoCallback(this, success, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定购物车添加单个商品
     *    ”orderQty”:”10”,         //预定数量
     */
    fun preOrdCart(url: String, orderQty: String, reserveProductId: String, product: ProductBean?, position: Int = -1, isShowDialog: Boolean = true){
        // Adds one product to the reservation cart. orderQty is sent as the caller's string,
        // unchanged.
        val params = HashMap<String, String>().apply {
            put("orderQty", orderQty)
            put("reserveProductId", reserveProductId)
        }
        // reserveProductId, orderQty and the product are passed to the callback as well as sent,
        // so the reply handler has the same values the request used.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdCartCallback(this, reserveProductId, orderQty, product, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定购物车列表
     */
    fun  preOrdCartList(url: String, reserveId: String, productCondition: String, isShowDialog: Boolean = true){
        // reserveId is always sent; productCondition only when non-empty.
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
            if (productCondition.isNotEmpty())
                put("productCondition", productCondition)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdCartListCallback(this, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * Deletes several cart rows in one request and reports back through success via the named
     * callback; the dialog is always shown.
     */
    fun preOrdCartDelete(url: String, reserveId: String, idList: List<String>, success: () -> Unit){
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
            // Joins the ids with commas and no trailing separator. For example, ["a","b","c"]
            // becomes "a,b,c" and ["a"] becomes "a". An empty list still puts "ids" with an empty
            // value.
            idList.let{list ->
                var ids = ""
                for (i in list.indices){
                    ids += list[i]
                    if (i != list.lastIndex)
                        ids += ","
                }
                put("ids", ids)
            }
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdCartDeleteCallback(this, success, showDialog = true, activity = activity!!))
    }

    /**
     * 申请预定单列表
     * @param page Int index
     */
    fun preOrdApplyList(url: String, page: Int = 1, pageSize: Int = 20, sendType: String, preOrderCode: String = "", begDate: String = "", endDate: String = "", createEmpName: String = "", status: String = "", isShowDialog: Boolean = true){
        // Paged list of pre-order applications. pageSize defaults to 20 here, not Int.MAX_VALUE,
        // and sendType is always sent.
        val params = HashMap<String, String>().apply {
            put("pageIndex", page.toString())
            put("pageSize", pageSize.toString())
            put("sendType", sendType)
            // Date-only inputs are widened to whole-day bounds: a begin date D is sent as "D
            // 00:00:00" and an end date E as "E 23:59:59", so the range includes both end days.
            if (begDate.isNotEmpty())
                put("begDate", "$begDate 00:00:00")
            if (endDate.isNotEmpty())
                put("endDate", "$endDate 23:59:59")
            // The preOrderCode argument is sent under the key "code".
            if (preOrderCode.isNotEmpty())
                put("code", preOrderCode)
            if (createEmpName.isNotEmpty())
                put("createEmpName", createEmpName)
            if (status.isNotEmpty())
                put("status", status)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdApplyListCallback(this, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定单详情
     */
    fun preOrdDetail(url: String, preOrderId: String){
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
        }
        // Inline callback with both outcomes. On failure the base handling runs before
        // mvpView.preOrdDetailFail, and on success the body is parsed into PreOrdDetailBean for
        // mvpView.preOrdDetailSuccess.
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true, activity =activity) {
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.preOrdDetailFail()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<PreOrdDetailBean>() {}.type
                val bean = generateEntity<PreOrdDetailBean>(result.toString(), type)
                mvpView.preOrdDetailSuccess(bean)
            }
        })
    }

    /**
     * 订单管理列表
     */
    fun preAllOrderList(url: String, page: Int = 1, pageSize: Int = 20, preOrderCode: String = "", begDate: String = "", endDate: String = "", createEmpName: String = "", status: String = "", reserveId: String = "", soId: String = "", isShowDialog: Boolean = true){
        // Same date widening and key names as preOrdApplyList, plus optional reserveId and soId,
        // with no sendType field.
        val params = HashMap<String, String>().apply {
            put("pageIndex", page.toString())
            put("pageSize", pageSize.toString())
            if (begDate.isNotEmpty())
                put("begDate", "$begDate 00:00:00")
            if (endDate.isNotEmpty())
                put("endDate", "$endDate 23:59:59")
            if (preOrderCode.isNotEmpty())
                put("code", preOrderCode)
            if (createEmpName.isNotEmpty())
                put("createEmpName", createEmpName)
            if (reserveId.isNotEmpty())
                put("reserveId", reserveId)
            if (soId.isNotEmpty())
                put("soId", soId)
            if (status.isNotEmpty())
                put("status", status)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAllOrderListCallback(this, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 订单管理 分析列表
     */
    fun preAllOrderAnalyseList(url: String, orderStatus: String = "", reserveId: String = "", soId: String = "", sumType: String = "", isShowDialog: Boolean = true, successCallback: (List<PreOrderDataBean>) -> Unit = {}){
        // Analysis list with no paging fields. orderStatus is sent under "orderStatusStr", and
        // each filter is omitted when empty, so a call with all defaults posts an empty map.
        val params = HashMap<String, String>().apply {
            if (orderStatus.isNotEmpty())
                put("orderStatusStr", orderStatus)
            if (reserveId.isNotEmpty())
                put("reserveId", reserveId)
            if (soId.isNotEmpty())
                put("soId", soId)
            if (sumType.isNotEmpty())
                put("sumType", sumType)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAllOrderAnalyseListCallback(this, successCallback, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 门店管理 分析列表
     */
    fun preAllStoreOrderAnalyseList(url: String, orderStatus: String = "", reserveId: String = "", isShowDialog: Boolean = true, successCallback: (List<PreOrderDataBean>) -> Unit = {}){
        // Store-level variant of the analysis list, filtered only by orderStatusStr and reserveId.
        val params = HashMap<String, String>().apply {
            if (orderStatus.isNotEmpty())
                put("orderStatusStr", orderStatus)
            if (reserveId.isNotEmpty())
                put("reserveId", reserveId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreAllStoreOrderAnalyseListCallback(this, successCallback, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定单保存或发货
     */
    fun preOrdSaveOrSend(url: String, reserveId: String, description: String, isSend: Boolean = true, isShowDialog: Boolean = false, callBack: () -> Unit = {}){
        // Saves or sends a reservation. isSend is not put into the request; it goes only to the
        // callback along with callBack, so the URL chosen by the caller decides which action the
        // server performs. The dialog is off by default here.
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
            put("description", description)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdSaveOrSendCallback(this, isSend, callBack, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 订单管理 删除订单
     */
    fun preOrdDelete(url: String, preOrderId: String){
        // Deletes an order. On success the base success() runs, then mvpView.preOrdDeleteSuccess.
        // This callback passes activity without !!, so a null activity is not dereferenced here.
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, object : NetworkCallbackImpl(true, activity =activity) {
            override fun success() {
                super.success()
                mvpView.preOrdDeleteSuccess()
            }
        })
    }

    /**
     * 订单管理 退回
     */
    fun preAllOrderReturn(url: String, preOrderId: String, success: () -> Unit = {}){
        // Returns an order, with the result delivered through success. The dialog is always on.
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAllOrderReturnCallback(this, success, showDialog = true, activity = activity!!))
    }

    /**
     * 订单管理 审核通过
     */
    fun preAllOrderPass(url: String, preOrderId: String, success: () -> Unit = {}){
        // Approves an order. It posts the same single orderId field as preAllOrderReturn and
        // differs only in the callback class and the URL the caller supplies.
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAllOrderPassCallback(this, success, showDialog = true, activity = activity!!))
    }

    /**
     * 预定单 获取最大件数和最小件数
     */
    fun preOrderLimitNum(url: String, reserveId: String, success: (String, String) -> Unit, failure: () -> Unit = {}){
        // Fetches the quantity limits for a reservation. The two strings reach success via the
        // callback, and failure defaults to a no-op. The dialog is fixed off regardless of the
        // caller.
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderLimitNumCallback(this, success, failure, showDialog = false, activity = activity!!))
    }

    /**
     * 预定单提交
     */
    fun preOrdSubmit(url: String, preOrderId: String, reserveId: String, description: String, isShowDialog: Boolean = false, callBack: () -> Unit = {}){
        // Submits a pre-order. orderId, reserveId and description are always sent, even when
        // empty.
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
            put("reserveId", reserveId)
            put("description", description)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdSubmitCallback(this, callBack, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 预定单 删除
     */
    fun preOrdProDelete(url: String, preOrderId: String, detailIdList: List<String>){
        // Builds the same comma-joined "ids" string as preOrdCartDelete. The original detailIdList
        // is also handed to the callback, so the reply handler can tell which rows the request
        // named.
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
            detailIdList.let{list ->
                var ids = ""
                for (i in list.indices){
                    ids += list[i]
                    if (i != list.lastIndex)
                        ids += ","
                }
                put("ids", ids)
            }
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdProDeleteCallback(this, detailIdList, showDialog = true, activity = activity!!))
    }

    /**
     * 预定单 修改件数
     */
    fun preOrdProNum(url: String, preOrderId: String, detailId: String, orderQty: String, product: ProductBean){
        // Changes the quantity of one order line. detailId, orderQty and the product travel to the
        // callback alongside the request.
        val params = HashMap<String, String>().apply {
            put("orderId", preOrderId)
            put("detailId", detailId)
            put("orderQty", orderQty)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdProNumCallback(this, detailId, orderQty, product, showDialog = true, activity = activity!!))
    }

    /**
     * 预定送货单列表
     */
    fun preOrdSend(url: String, page: Int = 1, pageSize: Int = 20, orderCode: String = "", begDate: String = "", endDate: String = "", createEmpName: String = "", reserveId: String = "", isShowDialog: Boolean = true){
        // Paged delivery-note list. orderCode keeps its own key name here, while the other lists
        // use "code", and the dates get the same 00:00:00 / 23:59:59 widening.
        val params = HashMap<String, String>().apply {
            put("pageIndex", page.toString())
            put("pageSize", pageSize.toString())
            if (orderCode.isNotEmpty())
                put("orderCode", orderCode)
            if (begDate.isNotEmpty())
                put("begDate", "$begDate 00:00:00")
            if (endDate.isNotEmpty())
                put("endDate", "$endDate 23:59:59")
            if (createEmpName.isNotEmpty())
                put("createEmpName", createEmpName)
            if (reserveId.isNotEmpty())
                put("reserveId", reserveId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdSendCallback(this, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 发货记录列表
     * @param page Int index
     */
    fun preOrdSenRecord(url: String, page: Int = 1, pageSize: Int = 20, preOrderId: String, isShowDialog: Boolean = true){
        // The pre-order id is sent under the key "rserveOrderId", spelled as the request needs it.
        val params = HashMap<String, String>().apply {
            put("pageIndex", page.toString())
            put("pageSize", pageSize.toString())
            put("rserveOrderId", preOrderId)
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrdSenRecordCallback(this, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * Adds many products with one quantity. Each product contributes its productId to a JSON
     * array, sent as JSON text under "productIds", and its reserveProductId to a list in the same
     * order for the callback. An empty list sends "[]".
     */
    fun preAddCartMore(url: String, orderQty: String, reserveId: String, list: ArrayList<ProductBean>, isShowDialog: Boolean = true){
        val reserveProductIds : ArrayList<String> = arrayListOf()
        val params = HashMap<String, String>().apply {
            put("orderQty", orderQty)
            put("reserveId", reserveId)
            val ids = JSONArray()
            list.forEach {
                ids.put(it.productId)
                reserveProductIds.add(it.reserveProductId)
            }
            put("productIds", ids.toString())
            // Logs the whole parameter map, including reserveId, at debug level.
            LogUtil_d("====", "params:${this.toString()}")
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAddCartMoreCallback(this, reserveProductIds, orderQty, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * Same id collection as preAddCartMore but without orderQty. The reserveProductIds list goes
     * to PreClearSeriseAllCallback so the reply can be matched to those rows.
     */
    fun preClearSeriseAll(url: String, reserveId: String, list: ArrayList<ProductBean>, isShowDialog: Boolean = true){
        val reserveProductIds : ArrayList<String> = arrayListOf()
        val params = HashMap<String, String>().apply {
            put("reserveId", reserveId)
            val ids = JSONArray()
            list.forEach {
                ids.put(it.productId)
                reserveProductIds.add(it.reserveProductId)
            }
            put("productIds", ids.toString())
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreClearSeriseAllCallback(this, reserveProductIds, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

    /**
     * 订单管理 门店提货订单区域分析
     */
    fun preAllOnSiteOrderArea(url: String, orderStatus: String = "", soId: String = "", isShowDialog: Boolean = true, successCallback: (PreSiteOrderAreaBean) -> Unit = {}){
        // Optional orderStatusStr and soId filters only; with defaults the map is empty.
        val params = HashMap<String, String>().apply {
            if (orderStatus.isNotEmpty())
                put("orderStatusStr", orderStatus)
            if (soId.isNotEmpty())
                put("soId", soId)
        }
        // Logs a fixed marker string before the post, not the parameters.
        LogUtil_d("adapter", "========11111115")
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterPreAllOnSiteOrderAreaCallback(this, successCallback, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }
    /**
     * Uses a fixed endpoint instead of a url argument. name is always sent, even when "", and
     * paging is pinned to page 1 with Int.MAX_VALUE rows so the full list arrives in one reply.
     */
    fun getReasonData(name: String = "", successCallback: (PageBean<PropertyBean>) -> Unit){
        val params = HashMap<String, String>().apply {
            put("name", name)
            put("pageIndex", "1")
            put("pageSize", Int.MAX_VALUE.toString())
        }
        PUBLIC_NETWORK_MANAGER.post(this, "https://android.erp-host.example/api/select/extend/attribute", params, PreOrderPresenterGetReasonDataCallback(this, successCallback, showDialog = true, activity = activity!!))
    }

    /**
     * Fixed endpoint with a single propertyType field whose default is "4"; callers can pass
     * another type to reuse the same request.
     */
    fun getBandData(propertyType: String = "4", successCallback: (PageBean<PropertyBean>) -> Unit){
        val params = HashMap<String, String>().apply {
            put("propertyType", propertyType)
        }
        PUBLIC_NETWORK_MANAGER.post(this, "https://android.erp-host.example/api/select/productPropertyList", params, PreOrderPresenterGetBandDataCallback(this, successCallback, showDialog = true, activity = activity!!))
    }

    fun getProductTopList(url: String, pageIndex: Int, pageSize: Int = 20, productCondition: String= "", orderCondition: String= "", reserveId: String = "", productCategoryCode: String = "", productBrandId: String = "", clothname: String = "", season: String = "", band: String = "", sex: String = "", isShowDialog: Boolean = true, success: (PageBean<ProductBean>) -> Unit = {}){
        // pageIndex has no default and must be given; pageSize defaults to 20. Every other filter
        // is added only when non-empty, so unset filters are left out of the request rather than
        // sent blank.
        val params = HashMap<String, String>().apply {
            put("pageIndex", pageIndex.toString())
            put("pageSize", pageSize.toString())
            if (productCondition.isNotEmpty())
                put("productCondition", productCondition)
            if (reserveId.isNotEmpty())
                put("reserveId", reserveId)
            if (orderCondition.isNotEmpty())
                put("orderCondition", orderCondition)
            if (productCategoryCode.isNotEmpty())
                put("productCategoryCode", productCategoryCode)
            if (productBrandId.isNotEmpty())
                put("productBrandId", productBrandId)
            if (clothname.isNotEmpty())
                put("clothname", clothname)//系列
            if (season.isNotEmpty())
                put("season", season)//季节
            if (band.isNotEmpty())
                put("band", band)//波段
            if (sex.isNotEmpty())
                put("sex", sex)
        }
        // Logs the assembled map before posting, which shows exactly which optional filters were
        // included.
        LogUtil_d("addProductList", "params:${params.toString()}")
        PUBLIC_NETWORK_MANAGER.post(this, url, params, PreOrderPresenterGetProductTopListCallback(this, success, isShowDialog = isShowDialog, showDialog = isShowDialog, activity = activity!!))
    }

}
