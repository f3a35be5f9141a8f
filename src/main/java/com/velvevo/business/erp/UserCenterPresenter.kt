/*
 * Calls HTTP endpoints for a user-centre screen through PUBLIC_NETWORK_MANAGER and turns the JSON
 * replies into bean objects with generateEntity and Gson TypeTokens. Each method builds a
 * string-to-string parameter map. It then passes this presenter, the URL and an anonymous
 * NetworkCallbackImpl subclass to the network manager. The callback overrides send the outcome to
 * the bound UserCenterView through mvpView, to a lambda supplied by the caller, or to both.
 * Overrides call the matching super handler before delivering a result, except those that call
 * only dismiss(). getOSSConfig is the only method that writes lasting state, copying reply fields
 * into shared preferences.
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uses activity and mvpView from BasePresenter. Methods that report through mvpView need an
 * attached UserCenterView, and methods that take a success lambda leave delivery to the caller.
 */
class UserCenterPresenter : BasePresenter<UserCenterView>() {
    /**
     * Posts with no parameters and parses the whole top-level reply object as a UserMsgBean for
     * the view. isShowDialog goes straight to the callback constructor.
     */
    fun loadUserMsg(url: String, isShowDialog: Boolean = true) {
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            null,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("loadUserMsg", "====result:$result")
                    // The anonymous TypeToken subclass keeps the full generic type at runtime,
                    // which lets generateEntity deserialize into it. The same pattern appears in
                    // every method below.
                    val xx = object : TypeToken<UserMsgBean>() {}
                        .type
                    mvpView.loadUserMsgSuccess(generateEntity(result.toString(), xx))
                }
            })
    }


    /**
     * Unlike the other loaders, this one uses GET and expects a JSON array. Only successArray is
     * overridden, so success runs only for array replies.
     */
    fun loadUserMenu(url: String, success: (List<UserMenuBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.get(
            this@UserCenterPresenter,
            url,
            null,
            object : NetworkCallbackImpl(false, activity) {

                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    success(generateEntity(result.toString(), object : TypeToken<List<UserMenuBean>>() {
                    }.type))
                }

                // A business error runs only dismiss(), skipping the base handler. success is
                // never called in that case, so the caller receives nothing.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    dismiss()
                }
            })
    }


    /**
     * Reports through two lambdas. success runs for either success callback, and failure runs for
     * a business error or a transport failure. The flag defaults to true.
     */
    fun setOtoSwitch(
        url: String,
        switchFalg: Boolean = true,
        success: () -> Unit,
        failure: () -> Unit
    ) {
        val params = hashMapOf<String, String>()
        // The wire value is inverted from the flag. For example, switchFalg = true sends "0" and
        // switchFalg = false sends "1".
        params["switchFalg"] = if (switchFalg) "0" else "1"
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(true, activity) {
                // successAny and success() both end by calling success(), so the caller is
                // notified whichever of the two the base class delivers.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    success()
                }

                override fun success() {
                    super.success()
                    success()
                }

                // Business errors and transport failures both lead to failure(), after their base
                // handlers have run.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    failure()
                }
            })
    }


    /**
     * Sends a paged request with pageIndex, pageSize and the two date strings exactly as given. On
     * success it passes the parsed PageBean<PointBean> and pointsTotalAmount, both taken from the
     * same top-level object.
     */
    fun pointDetail(
        url: String,
        page: Int = 1,
        pageSize: Int = 20,
        begDate: String,
        endDate: String,
        isShowDialog: Boolean = true
    ) {
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        params["begDate"] = begDate.toString()
        params["endDate"] = endDate.toString()

        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                // Only transport failures reach pointDetailFail. successError is not overridden,
                // so a business error is handled by the base class alone.
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.pointDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // optString returns an empty string when the key is missing, so the view gets
                    // "" rather than null for an absent total.
                    val pointsTotalAmount = result.optString("pointsTotalAmount")
                    val xx = object : TypeToken<PageBean<PointBean>>() {}.type
                    mvpView.pointDetailSuccess(
                        generateEntity(result.toString(), xx), pointsTotalAmount
                    )
                }
            })
    }


    /**
     * Uses the same paging as pointDetail, with two differences. The day strings are widened to
     * full timestamps, and the page is read from the nested detailInfo object instead of the top
     * level.
     */
    fun accountDetail(
        url: String,
        page: Int = 1,
        pageSize: Int = 20,
        begDate: String,
        endDate: String,
        isShowDialog: Boolean = true
    ) {
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // The caller must pass bare day strings. For example, begDate "D" and endDate "E" are sent
        // as "D 00:00:00" and "E 23:59:59", which covers both end days in full.
        params["begDate"] = "$begDate 00:00:00"
        params["endDate"] = "$endDate 23:59:59"

        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.accountDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // balance and availableBalance come from the top level of the reply and stay
                    // strings. A missing key yields "".
                    val balance = result.optString("balance")
                    val availableBalance = result.optString("availableBalance")
                    val xx = object : TypeToken<PageBean<AccountBean>>() {}.type
                    // If detailInfo is absent, optJSONObject returns null and Kotlin's toString on
                    // a null receiver gives the text "null". That text is what generateEntity then
                    // receives.
                    mvpView.accountDetailSuccess(
                        generateEntity(result.optJSONObject("detailInfo").toString(), xx),
                        balance, availableBalance
                    )
                }
            })
    }


    /**
     * Filters coupons by status. On success it notifies the view through couponDetailSuccess and
     * then also passes the page to the optional success lambda, which does nothing by default.
     */
    fun couponDetail(
        url: String,
        page: Int = 1,
        pageSize: Int = 20,
        status: String,
        isShowDialog: Boolean = true,
        success: (PageBean<CouponBean>) -> Unit = {}
    ) {
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // status is sent unchanged, so the caller chooses its wire value.
        params["status"] = status
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.couponDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val xx = object : TypeToken<PageBean<CouponBean>>() {}.type
                    // generateEntity runs once for each consumer, so the view and the lambda each
                    // get their own parsed object.
                    mvpView.couponDetailSuccess(generateEntity(result.toString(), xx))
                    success(generateEntity(result.toString(), xx))
                }
            })
    }

    /**
     * Same as couponDetail but with FullReductionCouponBean items and a default page size of 10 instead of 20.
     */
    fun couponDetail1(
        url: String,
        page: Int = 1,
        pageSize: Int = 10,
        status: String,
        isShowDialog: Boolean = true,
        success: (PageBean<FullReductionCouponBean>) -> Unit = {}
    ) {
        // Builds the same parameters as couponDetail. It reports success through
        // couponDetailSuccess1 but shares couponDetailFail with couponDetail.
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        params["status"] = status
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.couponDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val xx = object : TypeToken<PageBean<FullReductionCouponBean>>() {}.type
                    mvpView.couponDetailSuccess1(generateEntity(result.toString(), xx))
                    success(generateEntity(result.toString(), xx))
                }
            })
    }
    /**
     * Adds orderId to the coupon query, and an omitted orderId is still sent as an empty string.
     * Success goes only to the lambda and never to the view, while transport failures still go to
     * couponDetailFail.
     */
    fun getOrderCouponList(
        url: String,
        page: Int = 1,
        pageSize: Int = 10,
        status: String,
        orderId :String = "",
        isShowDialog: Boolean = true,
        success: (PageBean<CouponBean>) -> Unit = {}
    ) {
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        params["status"] = status
        params["orderId"] = orderId
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.couponDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val xx = object : TypeToken<PageBean<CouponBean>>() {}.type
                    success(generateEntity(result.toString(), xx))
                }
            })
    }


    /**
     * Sends the same request as getOrderCouponList but parses the page as FullReductionCouponBean
     * items. Again only the lambda sees success.
     */
    fun getOrderCouponList1(
        url: String,
        page: Int = 1,
        pageSize: Int = 10,
        status: String,
        orderId :String = "",
        isShowDialog: Boolean = true,
        success: (PageBean<FullReductionCouponBean>) -> Unit = {}
    ) {
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        params["status"] = status
        params["orderId"] = orderId
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.couponDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val xx = object : TypeToken<PageBean<FullReductionCouponBean>>() {}.type
                    success(generateEntity(result.toString(), xx))
                }
            })
    }


    /**
     * Takes the same parameters and uses the same callbacks as couponDetail1, except that status
     * defaults to an empty string. The empty value is still sent under the status key.
     */
    fun getCouponList(
        url: String,
        page: Int = 1,
        pageSize: Int = 10,
        status: String = "",
        isShowDialog: Boolean = true,
        success: (PageBean<FullReductionCouponBean>) -> Unit = {}
    ) {
        val params = hashMapOf<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        params["status"] = status
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun fail(t: Throwable?) {
                    super.fail(t)
                    mvpView.couponDetailFail()
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val xx = object : TypeToken<PageBean<FullReductionCouponBean>>() {}.type
                    mvpView.couponDetailSuccess1(generateEntity(result.toString(), xx))
                    success(generateEntity(result.toString(), xx))
                }
            })
    }

    /**
     * Sends the id under the key ruleId and overrides only the success callbacks. Business errors
     * and transport failures fall to the base handlers, and the lambda is not called for them.
     */
    fun getCoupon(
        url: String,
        id: String,
        isShowDialog: Boolean = true,
        success: () -> Unit = {}
    ) {
        val params = hashMapOf<String, String>()
        params["ruleId"] = id
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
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
     * Posts an order with its chosen coupons and hands the reply's totalDiscount string to
     * success. A business error calls failure, while a transport failure is handled only by the
     * base class.
     */
    fun selectCoupon(
        url: String,
        orderId: String,
        couponIdList: List<String>,
        isShowDialog: Boolean = true,
        success: (String) -> Unit,
        failure: () -> Unit
    ) {
        val params = hashMapOf<String, String>()
        params["orderId"] = orderId
        // comma-joined coupon ids, "0" when none is selected
        var ids = ""
        // Example: ["a","b","c"] gives "a,b,c". The comma is skipped after the last index, so a
        // single id is sent with no separator.
        couponIdList.forEachIndexed { index, s ->
            ids += s
            if (index != couponIdList.lastIndex) {
                ids +=","
            }
        }
        params["couponIds"] = if (ids.isNotEmpty()) ids else "0"
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // getString throws JSONException when totalDiscount is missing or null, unlike
                    // the optString reads elsewhere. In that case success is not called.
                    success(result.getString("totalDiscount"))
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    /**
     * Accepts either reply shape, so the caller always receives a list. An object is parsed as one
     * StoreAttachBean and wrapped in a one-element list, and an array is parsed as the whole list.
     */
    fun loadCategory(url: String, success: (ArrayList<StoreAttachBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            null,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    success(arrayListOf(generateEntity(result.toString(), object : TypeToken<StoreAttachBean>() {
                    }.type)))
                }

                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    success(generateEntity(result.toString(), object : TypeToken<List<StoreAttachBean>>() {
                    }.type))
                }
            })
    }

    /**
     * Sends categoryId and soId. Only an array reply reaches success, while an object reply runs
     * the base handler and nothing else.
     */
    fun loadAttachList(
        url: String,
        categoryId: String,
        soId: String,
        success: (ArrayList<StoreAttachItemBean>) -> Unit
    ) {
        val params = hashMapOf<String, String>()
        params["categoryId"] = categoryId
        params["soId"] = soId
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                }

                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    success(generateEntity(result.toString(), object : TypeToken<List<StoreAttachItemBean>>() {
                    }.type))
                }
            })
    }

    /**
     * The categoryId argument is sent under the key id. Either success callback triggers the
     * lambda, and errors go only to the base handlers.
     */
    fun deletAttachUrl(url: String, categoryId: String, success: () -> Unit) {
        val params = hashMapOf<String, String>()
        params["id"] = categoryId
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(false, activity) {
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
     * httpUrl is the endpoint. url is just a form field, sent with soId, categoryId and fileName.
     * Either success callback runs the lambda.
     */
    fun uploadAttachUrl(
        httpUrl: String,
        soId: String,
        categoryId: String,
        url: String,
        fileName: String,
        success: () -> Unit
    ) {
        val params = hashMapOf<String, String>()
        params["soId"] = soId
        params["categoryId"] = categoryId
        params["url"] = url
        params["fileName"] = fileName
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            httpUrl,
            params,
            object : NetworkCallbackImpl(false, activity) {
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
     * Parses an object reply as RechargeTypeCheckBean and gives it to success. The success()
     * override only calls super, so a result delivered there does not reach the lambda.
     */
    fun checkRechargeType(url: String, success: (RechargeTypeCheckBean) -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            null,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val xx = object : TypeToken<RechargeTypeCheckBean>() {}.type
                    success(generateEntity(result.toString(), xx))
                }
                override fun success() {
                    super.success()
                }
            })
    }

    /**
     * The dialog flag defaults to false here, unlike most methods above.
     */
    fun rechageriskControl(url:String,isShowDialog :Boolean =false,success: (RechargeBean) -> Unit = {}){
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            null,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("rechageriskControl","=====result:$result")
                    val xx = object : TypeToken<RechargeBean>() {}.type
                    success(generateEntity(result.toString(), xx))
                }

                // A business error runs only dismiss(), skipping the base handler. success is
                // never called in that case.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    dismiss()
                }

            })
    }

    /**
     * Sends an empty parameter map and copies selected reply fields into shared preferences. A
     * field that is missing or null in the reply leaves any previously stored value under that key
     * unchanged.
     */
    fun getOSSConfig(url: String) {
        val params = hashMapOf<String, String>()
        PUBLIC_NETWORK_MANAGER.post(
            this@UserCenterPresenter,
            url,
            params,
            object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("getOSSConfig","========getOSSConfig.result received")
                    // org.json's isNull is true both for an absent key and for an explicit JSON
                    // null. Either case skips the write, so optString only runs on present values.
                    if (!result.isNull("ossAccessKeyId")) {
                        // Four preference keys drop the oss prefix of their JSON keys:
                        // ossAccessKeyId becomes accessKeyId, ossAccessKeySecret becomes
                        // accessKeySecret, ossEndpoint becomes endpoint and ossBucketName becomes
                        // bucketName. Every other field is stored under its JSON name. Readers of
                        // these preferences must use the stored names.
                        putSharedPreString("accessKeyId", result.optString("ossAccessKeyId"))
                    }
                    if (!result.isNull("ossAccessKeySecret")) {
                        putSharedPreString("accessKeySecret", result.optString("ossAccessKeySecret"))
                    }
                    if (!result.isNull("ossEndpoint")) {
                        putSharedPreString("endpoint", result.optString("ossEndpoint"))
                    }
                    if (!result.isNull("ossBucketName")) {
                        putSharedPreString("bucketName", result.optString("ossBucketName"))
                    }
                    if (!result.isNull("ossImgUrl")) {
                        putSharedPreString("ossImgUrl", result.optString("ossImgUrl"))
                    }
                    if (!result.isNull("ossFsoUploadPath")) {
                        putSharedPreString("ossFsoUploadPath", result.optString("ossFsoUploadPath"))
                    }
                    if (!result.isNull("ossReturnUploadPath")) {
                        putSharedPreString("ossReturnUploadPath", result.optString("ossReturnUploadPath"))
                    }
                    if (!result.isNull("ossCategoryImgUrl")) {
                        putSharedPreString("ossCategoryImgUrl", result.optString("ossCategoryImgUrl"))
                    }
                    if (!result.isNull("ossUploadPath")) {
                        putSharedPreString("ossUploadPath", result.optString("ossUploadPath"))
                    }

                    // A second group of fields, all prefixed ossProductApply, is stored under its
                    // own keys next to the general group. Each field is checked and written on its
                    // own, just like the general group.
                    if (!result.isNull("ossProductApplyAccessKeyId")) {
                        putSharedPreString("ossProductApplyAccessKeyId", result.optString("ossProductApplyAccessKeyId"))
                    }
                    if (!result.isNull("ossProductApplyAccessKeySecret")) {
                        putSharedPreString("ossProductApplyAccessKeySecret", result.optString("ossProductApplyAccessKeySecret"))
                    }
                    if (!result.isNull("ossProductApplyImgUrl")) {
                        putSharedPreString("ossProductApplyImgUrl", result.optString("ossProductApplyImgUrl"))
                    }
                    if (!result.isNull("ossProductApplyBucketName")) {
                        putSharedPreString("ossProductApplyBucketName", result.optString("ossProductApplyBucketName"))
                    }
                    if (!result.isNull("ossProductApplyUploadPath")) {
                        putSharedPreString("ossProductApplyUploadPath", result.optString("ossProductApplyUploadPath"))
                    }
                }

                // Both error paths call only dismiss(), skipping the base handlers. Neither a
                // business error nor a transport failure writes any preference.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    dismiss()
                }

                override fun fail(t: Throwable?) {
                    dismiss()
                }
            })
    }

}
