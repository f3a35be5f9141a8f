/*
 * Builds string maps of request parameters for gift, gift-project, coupon and product-selection
 * endpoints, sends each one through PUBLIC_NETWORK_MANAGER.post with this presenter and its
 * activity, and passes the decoded result to a lambda from the caller. Every method takes the
 * endpoint url from the caller, so the path is never fixed here. Optional filters are added only
 * when non-empty, and list-valued fields such as products, coupons, gifts and ids are turned into
 * JSON array strings and sent as single map values. Most methods call success only for a non-null
 * payload; the save and copy methods call it on any success, and only the two share methods handle
 * failure.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BasePresenter2
import com.velvevo.business.erp.NetworkCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own and each method builds a fresh map, so calls can be made in any order
 * and do not affect one another.
 */
class NewGiftPresenter : BasePresenter2() {

    /**
     * Sends only the id and delivers the list of JdTraceBean; a null body triggers no callback.
     * The single isShowDialog value is passed to both boolean parameters of NetworkCallback.
     */
    fun getNewGiftList1(url: String, id: String, isShowDialog: Boolean = false, success: (List<JdTraceBean>) -> Unit = {}) {
        val map = hashMapOf<String, String>()
        map.put("id", id)
        PUBLIC_NETWORK_MANAGER.post(this, url,
                map, object : NetworkCallback<List<JdTraceBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: List<JdTraceBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     *  获取列表 PageBean
     */
    fun getNewGiftList(url: String, pageIndex: Int, pageSize: Int = 20,
                       status: String = "", code: String = "", modifyName: String = "", start: String = "", end: String = "",
                       isShowDialog: Boolean = true, success: (PageBean<NewGiftBean>) -> Unit = {}) {

        // pageIndex, pageSize and status are always sent, status even when empty; code and
        // modifyName are left out when empty, so the request then carries no such key.
        val map = hashMapOf<String, String>()
        map.put("pageIndex", pageIndex.toString())
        map.put("pageSize", pageSize.toString())
        map.put("status", status)
        if (code.isNotEmpty())
            map.put("code", code)
        if (modifyName.isNotEmpty())
            map.put("modifyName", modifyName)
        // both dates are required to filter by time range
        if (start.isNotEmpty() && end.isNotEmpty()) {
            // Dates are widened to whole days: a start of "D" and an end of "E" become "D
            // 00:00:00" and "E 23:59:59", so both end days are included. If only one of the two is
            // given, neither is sent.
            map.put("begDate", start + " 00:00:00")
            map.put("endDate", end + " 23:59:59")
        }

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<NewGiftBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: PageBean<NewGiftBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 获取优惠券列表
     */
    fun getCouponList(url: String, page: Int = 1, pageSize: Int = 10, status: String,
                      useStatus: String = "", isShowDialog: Boolean = true, success: (PageBean<CouponManagerBean>) -> Unit) {

        // page defaults to 1 and is sent under the key pageIndex; status has no default and is
        // always sent, while useStatus is sent only when non-empty.
        val map = hashMapOf<String, String>()
        map.put("pageIndex", page.toString())
        map.put("pageSize", pageSize.toString())
        map.put("status", status)
        if (useStatus.isNotEmpty())
            map.put("useStatus", useStatus)

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<CouponManagerBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: PageBean<CouponManagerBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 编辑详情
     */
    fun getNewGiftEditDetail(url: String, isShowDialog: Boolean = true, success: (String) -> Unit = {}) {
        // Passes null instead of a map, so this method adds no parameters and the url alone must
        // carry whatever identifies the record. The raw String result goes to success without
        // parsing.
        PUBLIC_NETWORK_MANAGER.post(this, url,
                null, object : NetworkCallback<String>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: String?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 获取选择商品列表
     */
    fun getSelectProductList(url: String, pageIndex: Int, pageSize: Int = 20,
                             type: String = "", condition: String = "", conditionType: String = "",
                             productStr: String = "", brandIds: String = "", categoryIds: String = "", sendType: String = "",
                             priceStart: String = "", priceEnd: String = "", priceType: String = "",
                             ifActivity: String = "1", marketSort: String = "0",
                             isShowDialog: Boolean = true, success: (PageBean<NewGiftSelectProductBean>) -> Unit = {}) {

        // ifActivity and marketSort are always sent, defaulting to "1" and "0"; each filter below
        // is left out when empty. The price bounds are checked separately, so a lower bound can be
        // sent without an upper one.
        val map = hashMapOf<String, String>()
        map.put("pageIndex", pageIndex.toString())
        map.put("pageSize", pageSize.toString())
        map.put("ifActivity", ifActivity)
        map.put("marketSort", marketSort)


        if (type.isNotEmpty())
            map.put("type", type)
        if (condition.isNotEmpty())
            map.put("condition", condition)
        if (conditionType.isNotEmpty())
            map.put("conditionType", conditionType)
        if (productStr.isNotEmpty())
            map.put("productStr", productStr)
        if (brandIds.isNotEmpty())
            map.put("brandIds", brandIds)
        if (categoryIds.isNotEmpty())
            map.put("categoryIds", categoryIds)
        if (sendType.isNotEmpty())
            map.put("sendType", sendType)
        if (priceType.isNotEmpty())
            map.put("priceType", priceType)
        if (priceStart.isNotEmpty())
            map.put("priceStart", priceStart)
        if (priceEnd.isNotEmpty())
            map.put("priceEnd", priceEnd)

        // Logs the full parameter map before the request so the applied filters can be checked.
        LogUtil_d("getSelectProductList", "====params:" + map.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<NewGiftSelectProductBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: PageBean<NewGiftSelectProductBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 查询 礼包 列表
     */
    fun getGiftList(url: String, pageIndex: Int, pageSize: Int = 20,
                         status: String = "", condition: String = "", modifyEmpName: String = "",
                         modifyBeginTime: String = "", modifyEndTime: String = "", isShowDialog: Boolean = true,
                         success: (PageBean<NewGiftBean>) -> Unit = {}) {

        val map = hashMapOf<String, String>()
        map.put("pageIndex", pageIndex.toString())
        map.put("pageSize", pageSize.toString())
        // The status argument is sent under the key useStatus, not status, and is sent even when
        // empty.
        map.put("useStatus", status)
        if (condition.isNotEmpty())
            map.put("condition", condition)
        if (modifyEmpName.isNotEmpty())
            map.put("modifyEmpName", modifyEmpName)
        // Uses the same whole-day widening as getNewGiftList, under the modifyBeginTime and
        // modifyEndTime keys, and only when both are non-empty.
        if (modifyBeginTime.isNotEmpty() && modifyEndTime.isNotEmpty()) {
            map.put("modifyBeginTime", modifyBeginTime + " 00:00:00")
            map.put("modifyEndTime", modifyEndTime + " 23:59:59")
        }

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<NewGiftBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: PageBean<NewGiftBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 获取礼包详情
     */
    fun getGiftDetail(url: String, id: String = "",
                      isShowDialog: Boolean = true, success: (NewGiftBean) -> Unit = {}) {
        val map = hashMapOf<String, String>()
        // id defaults to an empty string and is sent even then; getGiftProjectDetail builds the
        // same single-key request.
        map.put("id", id)

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<NewGiftBean>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: NewGiftBean?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 获取默认背景图
     */
    fun getGiftDefaultImage(url: String, success: (List<GiftImageBean>, String) -> Unit) {
        // Uses the NetworkCallback constructor that takes one boolean instead of two. success
        // always runs on a success callback: a null list becomes emptyList() and a null tag
        // becomes "", and the tag is passed along as the second argument.
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallback<List<GiftImageBean>>(false, activity) {
            override fun onSuccess(tag: String?, t: List<GiftImageBean>?) {
                success(t ?: emptyList(), tag ?: "")
            }
        })
    }

    /**
     * 获取背景image列表
     */
    fun getGiftImageList(url: String, type: String,
                       success: (PageBean<GiftImageBean>) -> Unit = {}) {
        val map = hashMapOf<String, String>()
        map.put("type", type)
        map.put("pageIndex", "1")
        // Asks for page 1 with pageSize Int.MAX_VALUE (2147483647), which requests all images of
        // the given type in one page.
        map.put("pageSize", Int.MAX_VALUE.toString())

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<GiftImageBean>>(true, activity) {
            override fun onSuccess(tag: String?, t: PageBean<GiftImageBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 新建和编辑礼包
     */
    fun createGift(url: String, name: String = "", description: String = "",
                   products: ArrayList<NewGiftSelectProductBean> = arrayListOf(),
                   selectedMap: LinkedHashMap<String, CouponManagerBean> = linkedMapOf(),
                   giftId: String = "", useStatus: String = "",
                   isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = hashMapOf<String, String>()
        // name and description are always sent, even when they are empty.
        map.put("name", name)
        map.put("description", description)

        // Each product becomes an object with productId and qty; an empty list still sends "[]".
        val productJsArray = JSONArray()
        for (product in products) {
            val productJsObject = JSONObject()
            productJsObject.put("productId", product.id)
            productJsObject.put("qty", product.qty)
            productJsArray.put(productJsObject)
        }

        val couponsJsArray = JSONArray()
        // Reads selectedMap.values in LinkedHashMap insertion order. The keys are not sent, only
        // each coupon's id and qty.
        for (coupon in selectedMap.values) {
            val couponsJsObject = JSONObject()
            couponsJsObject.put("couponId", coupon.id)
            couponsJsObject.put("qty", coupon.qty)
            couponsJsArray.put(couponsJsObject)
        }

        map.put("products", productJsArray.toString())
        map.put("coupons", couponsJsArray.toString())
        if (useStatus.isNotEmpty())
            map.put("useStatus", useStatus)
        // When giftId is empty the key is left out entirely, and that is the only thing that
        // separates the two cases named in the KDoc.
        if (giftId.isNotEmpty())
            map.put("giftId", giftId)

        LogUtil_d("createGift", "==params:" + map)
        // Uses NetworkCallback<Any> and ignores the payload, so success() runs on any success
        // callback, including one with a null body.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Any>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: Any?) {
                success()
            }
        })
    }

    /**
     * 查询 礼包项目 列表
     */
    fun getGiftProjectList(url: String, pageIndex: Int, pageSize: Int = 20,
                    status: String = "", condition: String = "", modifyEmpName: String = "",
                    modifyBeginTime: String = "", modifyEndTime: String = "", useStatus: String = "",
                    isShowDialog: Boolean = true,
                    success: (PageBean<NewGiftBean>) -> Unit = {}) {

        val map = hashMapOf<String, String>()
        map.put("pageIndex", pageIndex.toString())
        map.put("pageSize", pageSize.toString())
        // Unlike getGiftList, status goes under the key status here, and useStatus is a separate
        // optional key.
        map.put("status", status)
        if (condition.isNotEmpty())
            map.put("condition", condition)
        if (modifyEmpName.isNotEmpty())
            map.put("modifyEmpName", modifyEmpName)
        if (useStatus.isNotEmpty())
            map.put("useStatus", useStatus)
        if (modifyBeginTime.isNotEmpty() && modifyEndTime.isNotEmpty()) {
            map.put("modifyBeginTime", modifyBeginTime + " 00:00:00")
            map.put("modifyEndTime", modifyEndTime + " 23:59:59")
        }

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<PageBean<NewGiftBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: PageBean<NewGiftBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     * 新建和编辑礼包项目
     */
    fun createGiftProject(url: String, name: String = "", limitCount: String = "", description: String = "",
                          modifyBeginTime: String = "", modifyEndTime: String = "",
                          selectedMap: LinkedHashMap<String, NewGiftBean> = linkedMapOf(),
                          id: String = "", useStatus: String = "",
                          topImg: String = "", homeImg: String = "",
                          bgColor: String = "",
                          isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = hashMapOf<String, String>()
        map.put("name", name)
        // name and limitCount are always sent, and limitCount is passed through as a string
        // without parsing.
        map.put("limitCount", limitCount)
        if (description.isNotEmpty())
            map.put("description", description)
        if (topImg.isNotEmpty())
            map.put("topImg", topImg)
        if (homeImg.isNotEmpty())
            map.put("homeImg", homeImg)
        if (bgColor.isNotEmpty())
            map.put("bgColor", bgColor)
        // beginDateTime and endDateTime are sent exactly as given, even when empty, with no
        // time-of-day suffix, unlike the date filters in the list queries.
        map.put("beginDateTime", modifyBeginTime)
        map.put("endDateTime", modifyEndTime)


        val jsArray = JSONArray()
        // set when any gift lacks a sale price or a price
        var isHasPrice = false
        for (gift in selectedMap.values) {
            val jsObject = JSONObject()
            // The || keeps the flag true once it is set: with three gifts where only the second
            // has an empty price, the flag is still true after the loop.
            isHasPrice = isHasPrice || (gift.salePrice.isNullOrEmpty() || gift.price.isNullOrEmpty())
            jsObject.put("giftId", gift.id)
            jsObject.put("salePrice", gift.salePrice)
            jsObject.put("price", gift.price)
            jsArray.put(jsObject)
        }

        // The check runs after the whole array is built and before anything is sent. If a price is
        // missing the user sees a toast, the request is never posted and success is never called.
        if (isHasPrice) {
            showToast("礼包价值和支付金额不能为空！")
            return
        }

        // Each gift entry carries giftId, salePrice and price, in selectedMap insertion order.
        map.put("gifts", jsArray.toString())

        if (useStatus.isNotEmpty())
            map.put("useStatus", useStatus)
        if (id.isNotEmpty())
            map.put("id", id)

        LogUtil_d("createGift", "==params:" + map)
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Any>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: Any?) {
                success()
            }
        })
    }

    /**
     * 查询 礼包项目 详情
     */
    fun getGiftProjectDetail(url: String, id: String = "",
                      isShowDialog: Boolean = true, success: (NewGiftBean) -> Unit = {}) {
        val map = hashMapOf<String, String>()
        map.put("id", id)

        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<NewGiftBean>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: NewGiftBean?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     *  查询 礼包项目 详情 list
     */
    fun getGiftProjectDetailList(url: String, giftIdList: ArrayList<NewGiftBean>,
                                 isShowDialog: Boolean = true, success: (List<NewGiftBean>) -> Unit = {}) {
        val map = hashMapOf<String, String>()

        // Only the id of each NewGiftBean is sent, as a JSON array under giftIds; an empty list
        // sends "[]".
        val idJsArray = JSONArray()
        for (gift in giftIdList) {
            idJsArray.put(gift.id)
        }
        map.put("giftIds", idJsArray.toString())

        LogUtil_d("getGiftProjectDetailList", "=========params:" + map.toString())
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<List<NewGiftBean>>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: List<NewGiftBean>?) {
                if (t != null) success(t)
            }
        })
    }

    /**
     *  复制 礼包项目
     */
    fun copyGiftProject(url: String, activityId: String = "", fsoIds: String = "",
                                 isShowDialog: Boolean = true, success: () -> Unit = {}) {
        val map = hashMapOf<String, String>()
        map.put("activityId", activityId)

        val jsArray = JSONArray()
        LogUtil_d("createGift", "==fsoIds:" + fsoIds)
        // fsoIds is split on commas, so "a,b" becomes ["a","b"] under the key soIds, and any
        // spaces around ids are kept. An empty fsoIds splits into one empty string, so [""] is
        // sent rather than an empty array.
        for (fsoId in fsoIds.split(",")) {
            jsArray.put(fsoId)
            LogUtil_d("createGift", "==params:" + fsoId)
        }

        map.put("soIds", jsArray.toString())
        LogUtil_d("createGift", "==params:" + map)
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallback<Any>(isShowDialog, isShowDialog, activity) {
            override fun onSuccess(tag: String?, t: Any?) {
                success()
            }
        })
    }

    /**
     * 分享
     */
    fun getGIftShare(url: String, id: String, success: (String) -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, String>()
        // The id argument is sent under the key marketId.
        map.put("marketId", id)
        PUBLIC_NETWORK_MANAGER.post(this, url,
                map, object : NetworkCallback<String>(true, activity) {
            override fun onSuccess(tag: String?, t: String?) {
                if (t != null) success(t)
            }

            // failure() receives no details, because the tag and message are dropped. A success
            // with a null body calls neither lambda.
            override fun onFailure(tag: String?, t: String?) {
                failure()
            }
        })
    }

    /**
     * Works like getGIftShare except that the request key is couponId instead of marketId.
     */
    fun getGIftShare1(url: String, couponId: String, success: (String) -> Unit, failure: () -> Unit) {
        val map = hashMapOf<String, String>()
        map.put("couponId", couponId)
        PUBLIC_NETWORK_MANAGER.post(this, url,
                map, object : NetworkCallback<String>(true, activity) {
            override fun onSuccess(tag: String?, t: String?) {
                if (t != null) success(t)
            }

            override fun onFailure(tag: String?, t: String?) {
                failure()
            }
        })
    }
}
