/*
 * Wraps the coupon endpoints used by the ERP screens. Each method copies its arguments into a
 * string-to-string form map and posts it through PUBLIC_NETWORK_MANAGER, with the presenter as
 * owner. The reply comes back through an anonymous NetworkCallbackImpl, and each endpoint
 * overrides its own mix of successAny, successArray, success and successError. Every override
 * calls its super method first, then parses with Gson TypeTokens through generateEntity or
 * generateList and hands the result to the caller's lambda. Outcomes a method does not override
 * are left to NetworkCallbackImpl, so the lambda is not called for them.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class CouponPresenter : BasePresenter2() {

    /**
     * Fetches one page of coupons filtered by status. The page numbers are sent as decimal
     * strings, so the defaults send pageIndex "1" and pageSize "10".
     */
    fun couponDetail(
        url: String,
        page: Int = 1,
        pageSize: Int = 10,
        status: String,
        isShowDialog: Boolean = true,
        success: (PageBean<CouponManagerBean>) -> Unit
    ) {
        HashMap<String, String>().let {
            it["pageIndex"] = page.toString()
            it["pageSize"] = pageSize.toString()
            it["status"] = status
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // The anonymous TypeToken subclass keeps the generic
                    // PageBean<CouponManagerBean> type at runtime, which Gson needs to build the
                    // page items with the right class.
                    object : TypeToken<PageBean<CouponManagerBean>>() {}.type.let { type1 ->
                        success(generateEntity(result.toString(), type1))
                    }
                }
            })
        }
    }

    /**
     * Loads details for one coupon id and always gives the caller a list. A JSON object reply is
     * wrapped as a one-element list, and a JSON array reply is parsed element by element.
     */
    fun getCouponDetail(
        url: String,
        id: String,
        isShowDialog: Boolean = true,
        success: (List<CouponManagerDetailBean>) -> Unit
    ) {
        HashMap<String, String>().let {
            it["id"] = id
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    object : TypeToken<CouponManagerDetailBean>() {}.type.let { type ->
                        val bean: CouponManagerDetailBean = generateEntity(result.toString(), type)
                        success(listOf(bean))
                    }
                }

                // Array replies use a List type token so the element type survives erasure when
                // generateList parses them.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    object : TypeToken<List<CouponManagerDetailBean>>() {}.type.let { type ->
                        success(generateList(result.toString(), type))
                    }
                }
            })
        }

    }

    /**
     * Creates a coupon after checking conditional fields. The first failed check shows a toast and
     * returns, so nothing is posted and success is never called.
     */
    fun createCoupon(
        url: String,
        couponType: String,
        title: String = "",
        useMaxValue: String = "",
        faceValue: String = "",
        consumeRuleType: String = "",
        sendStockNum: String = "",
        limitNum: String = "",
        showGetCenterType: String = "",
        useType: String = "",
        validTimeValue: String = "",
        useFixBegTime: String = "",
        useFixEndTime: String = "",
        begTime: String = "",
        endTime: String = "",
        fitScope: String = "",
        memberIds: String = "",
        productCondition: String = "",
        productUseCondition: String = "",
        productIds: String = "",
        summary: String = "",
        fsoIds: String = "",
        success: () -> Unit
    ) {
        // These fields are always put into the map, even when they are empty strings.
        HashMap<String, String>().let {
            it["couponType"] = couponType
            it["title"] = title
            it["useMaxValue"] = useMaxValue
            it["faceValue"] = faceValue
            it["consumeRuleType"] = consumeRuleType
            it["sendStockNum"] = sendStockNum
            it["limitNum"] = limitNum
            it["showGetCenterType"] = showGetCenterType
            it["useType"] = useType
            // For useType "1", only validTimeValue is required and sent. For "2", both fixed dates
            // are required. Any other value sends neither.
            if (useType == "1") {
                if (validTimeValue.isEmpty()) {
                    showToast("领券起几天有效不能为空！")
                    return
                } else {
                    it["validTimeValue"] = validTimeValue
                }
            } else if (useType == "2") {
                if (useFixBegTime.isEmpty() || useFixEndTime.isEmpty()) {
                    showToast("开始日期和结束日期不能为空！")
                    return
                } else {
                    // Dates are widened to whole days: "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00"
                    // for a start and "yyyy-MM-dd 23:59:59" for an end, so the last day is fully
                    // included.
                    it["useFixBegTime"] = "$useFixBegTime 00:00:00"
                    it["useFixEndTime"] = "$useFixEndTime 23:59:59"
                }
            }
            it["fitScope"] = fitScope
            // memberIds is required and sent only when fitScope is "2".
            if (fitScope == "2") {
                if (memberIds.isEmpty()) {
                    showToast("部分会员不能为空！")
                    return
                } else {
                    it["memberIds"] = memberIds
                }
            }
            it["productCondition"] = productCondition
            // productCondition "2" and "4" both require productUseCondition, and the toast text
            // depends on which value was given. "3" requires productIds. Other values send only
            // productCondition itself.
            if (productCondition == "2" || productCondition == "4") {
                if (productUseCondition.isEmpty()) {
                    showToast("${if (productCondition == "2") "品类" else "品牌"}不能为空！")
                    return
                } else {
                    it["productUseCondition"] = productUseCondition
                }
            } else if (productCondition == "3") {
                if (productIds.isEmpty()) {
                    showToast("商品不能为空！")
                    return
                } else {
                    it["productIds"] = productIds
                }
            }
            it["summary"] = summary
            // begTime and endTime are padded the same way as the fixed dates, without an emptiness
            // check.
            it["begTime"] = "$begTime 00:00:00"
            it["endTime"] = "$endTime 23:59:59"
            // When fsoIds is empty, the key is left out of the map rather than sent blank.
            if (fsoIds.isNotEmpty()) {
                it["fsoIds"] = fsoIds
            }
            "params".LogUtil_d("params$it")

            // The dialog flag is fixed to true here. success is hooked to both the JSON-object
            // path and the bare success path, so the caller is notified through whichever one the
            // callback base reports.
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(true, activity) {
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
    }

    /**
     * Changes the status of the coupons in ids. title and the dates are added only when non-empty,
     * so blank arguments leave those keys out of the request.
     */
    fun editCoupon(
        url: String,
        ids: String,
        status: String,
        title: String = "",//优惠券标题
        begTime: String = "",//开始时间yyyy-MM-dd
        endTime: String = "",//结束时间yyyy-MM-dd
        success: () -> Unit
    ) {
        HashMap<String, String>().let {
            it["ids"] = ids
            it["status"] = status
            if (title.isNotEmpty()) {
                it["title"] = title
            }
            if (begTime.isNotEmpty()) {
                it["begTime"] = "$begTime 00:00:00"
            }
            if (endTime.isNotEmpty()) {
                it["endTime"] = "$endTime 23:59:59"
            }
            "params".LogUtil_d("params$it")

            // Uses the same dual success hookup as createCoupon, with the dialog flag fixed to
            // true.
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(true, activity) {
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

    }

    /**
     * Requests face-to-face QR data for a coupon. The lambda gets qrcodeByte as a string only when
     * that key is present and not JSON null; otherwise the reply is dropped silently.
     */
    fun faceTofaceCoupon(
        url: String,
        couponId: String,
        success: (String) -> Unit
    ) {
        HashMap<String, String>().let {
            it["couponId"] = couponId
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(true, activity) {

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    if (!result.isNull("qrcodeByte")) {
                        success(result.optString("qrcodeByte"))
                    }
                }
            })
        }
    }

    /**
     * Sends one coupon to the members in memberIds, passing the id string through unchanged.
     * success is wired to both the object and the bare success paths.
     */
    fun sendCoupon(
        url: String,
        couponId: String,
        memberIds: String,
        isShowDialog: Boolean = true,
        success: () -> Unit
    ) {
        HashMap<String, String>().let {
            it["couponId"] = couponId
            it["memberIds"] = memberIds
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(isShowDialog, activity) {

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
    }

    /**
     * Applies the chosen coupons to an order and returns the server's totalDiscount as a string.
     * It is the only method here that also reports errors, through failure.
     */
    fun selectCoupon(
        url: String,
        orderId: String,
        couponIdList: List<String>,
        isShowDialog: Boolean = true,
        success: (String) -> Unit,
        failure: () -> Unit
    ) {
        HashMap<String, String>().let {
            it["orderId"] = orderId
            var ids = ""
            // Joins ids with commas and no trailing separator. For example, ["a","b","c"] gives
            // "a,b,c" and ["a"] gives "a".
            couponIdList.forEachIndexed { index, s ->
                ids += s
                if (index != couponIdList.lastIndex) {
                    ids += ","
                }
            }
            // An empty list, or ids that join to an empty string, sends "0" instead of a blank
            // value.
            it["couponIds"] = if (ids.isNotEmpty()) ids else "0"
            PUBLIC_NETWORK_MANAGER.post(this, url, it, object : NetworkCallbackImpl(isShowDialog, activity) {

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // org.json's getString throws a JSONException if totalDiscount is absent, and
                    // that exception is raised from inside this override.
                    success(result.getString("totalDiscount"))
                }

                // The caller's failure lambda runs after the base class has handled the error
                // message and status.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
        }
    }

    /**
     * Searches the members linked to coupons with optional filters. Each single-value filter is
     * added only when it is non-empty.
     */
    fun getCouponMemberList(
        isShowDialog: Boolean = true,
        pageIndex: Int = 1,
        nickName: String = "",
        memberCode: String = "",
        startTime: String = "",
        endTime: String = "",
        orderAmountFloor: String = "",
        orderAmountTop: String = "",
        orderCountFloor: String = "",
        orderCountTop: String = "",
        orderType: String = "",
        orderSort: String = "",
        couponId: String = "",
        success: (PageBean<CouponMemberBean>) -> Unit
    ) {
        HashMap<String, String>().let {
            if (couponId.isNotEmpty()) {
                it["couponId"] = couponId
            }
            if (nickName.isNotEmpty()) {
                it["nickName"] = nickName
            }
            if (memberCode.isNotEmpty()) {
                it["memberCode"] = memberCode
            }
            // Range filters are sent in pairs: the time window, the amount bounds and the count
            // bounds each go out only when both ends are filled. For example, orderAmountFloor
            // "10" with an empty orderAmountTop sends neither key.
            if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
                it["startTime"] = "$startTime 00:00:00"
                it["endTime"] = "$endTime 23:59:59"
            }
            if (orderAmountFloor.isNotEmpty() && orderAmountTop.isNotEmpty()) {
                it["orderAmountFloor"] = orderAmountFloor
                it["orderAmountTop"] = orderAmountTop
            }
            if (orderCountFloor.isNotEmpty() && orderCountTop.isNotEmpty()) {
                it["orderCountFloor"] = orderCountFloor
                it["orderCountTop"] = orderCountTop
            }
            if (orderType.isNotEmpty()) {
                it["orderType"] = orderType
            }
            if (orderSort.isNotEmpty()) {
                it["orderSort"] = orderSort
            }
            it["pageIndex"] = pageIndex.toString()
            // The page size is fixed at 20 whatever the caller wants, so callers should page by
            // pageIndex alone.
            it["pageSize"] = "20"
            // Unlike the methods that take url, this endpoint is fixed in code.
            PUBLIC_NETWORK_MANAGER.post(
                this,
                "https://android.shop.example/api/member/coupon/fcbapp/member/list",
                it,
                object : NetworkCallbackImpl(isShowDialog, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        object : TypeToken<PageBean<CouponMemberBean>>() {}.type.let { type ->
                            success(generateEntity(result.toString(), type))
                        }
                    }
                })
        }
    }

    /**
     * Pages through a coupon's usage log 13 rows at a time. couponId is omitted when empty, while
     * status is always sent, even when blank.
     */
    fun getCouponHistoryList(
        isShowDialog: Boolean = true,
        pageIndex: Int = 1,
        couponId: String = "",
        status: String = "",
        success: (PageBean<CouponMemberBean>) -> Unit
    ) {
        HashMap<String, String>().let {
            if (couponId.isNotEmpty()) {
                it["couponId"] = couponId
            }
            it["pageIndex"] = pageIndex.toString()
            it["pageSize"] = "13"
            it["status"] = status
            PUBLIC_NETWORK_MANAGER.post(
                this,
                "https://android.shop.example/api/member/coupon/fcbapp/detail/log",
                it,
                object : NetworkCallbackImpl(isShowDialog, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        "loadList".LogUtil_d("============it.result:")
                        // The reply is parsed into the same PageBean<CouponMemberBean> shape as
                        // the member list, so both screens can share item handling.
                        object : TypeToken<PageBean<CouponMemberBean>>() {}.type.let { type ->
                            success(generateEntity(result.toString(), type))
                        }
                    }
                })
        }
    }

}
