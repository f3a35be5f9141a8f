/*
 * Builds form-parameter maps for the delivery-return queries, posts each one through
 * PUBLIC_NETWORK_MANAGER, and hands the parsed JSON to the attached DeliveryReturnView. Each call
 * is asynchronous, and the presenter keeps no state of its own. Results arrive only through an
 * anonymous NetworkCallbackImpl, which turns the response into a typed bean using a Gson TypeToken
 * and generateEntity. The two searches and the two detail-line lists also report failure to the
 * view. The two single-record detail calls override only success, so when they fail the view gets
 * no call.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

class DeliveryReturnPresenter : BasePresenter<DeliveryReturnView>() {

    /**
     * Start and end are day strings with no time part. begDate is set to the first second of the
     * start day and endDate to the last second of the end day. So passing the same day D for both
     * covers D 00:00:00 to D 23:59:59.
     */
    fun searchApplyReturn(
            url: String,
            page: Int = 1,
            pageSize: Int = 20,
            start: String,
            end: String,
            code: String = "",
            empName: String = "",
            isShowDialog: Boolean = true
    ) {
        val map = HashMap<String, String>()
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()
        map["begDate"] = "$start 00:00:00"
        map["endDate"] = "$end 23:59:59"
        // An empty code or empName is left out of the map rather than sent blank, so with the
        // default arguments the request carries neither key.
        if (code.isNotEmpty()) {
            map["code"] = code
        }
        if (empName.isNotEmpty()) {
            map["empName"] = empName
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                // Super is called first, so the base callback's handling runs before the view is
                // told about the result.
                super.successAny(result)
                // The TypeToken keeps the generic PageBean<ApplyReturnBean> type, which a plain
                // class literal would lose to erasure. generateEntity then parses the whole
                // response text into that type.
                val type: Type = object : TypeToken<PageBean<ApplyReturnBean>?>() {}.type
                mvpView.searchApplyReturnSuccess(generateEntity(result.toString(), type))
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.searchApplyReturnFail()
            }
        })
    }
    /**
     * This builds the same request as searchApplyReturn. The only difference is that the result is
     * parsed as acceptance returns and sent to the view's acceptance callbacks.
     */
    fun searchAcceptanceReturn(
            url: String,
            page: Int = 1,
            pageSize: Int = 20,
            start: String,
            end: String,
            code: String = "",
            empName: String = "",
            isShowDialog: Boolean = true
    ) {
        val map = HashMap<String, String>()
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()
        map["begDate"] = "$start 00:00:00"
        map["endDate"] = "$end 23:59:59"
        if (code.isNotEmpty()) {
            map["code"] = code
        }
        if (empName.isNotEmpty()) {
            map["empName"] = empName
        }
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type: Type = object : TypeToken<PageBean<AcceptanceReturnBean>?>() {}.type
                mvpView.searchAcceptanceReturnSuccess(generateEntity(result.toString(), type))
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.searchAcceptanceReturnFail()
            }
        })
    }

    /**
     * Fetches one apply-return record by its dcReturnId, always asking for the dialog by passing
     * true. There is no fail override, so on failure only the base callback's behaviour runs and
     * the view is never called.
     */
    fun applyReturnDetail(
            url : String,
            dcReturnId: String
    ) {
        val map = HashMap<String, String>()
        map["dcReturnId"] = dcReturnId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type: Type = object : TypeToken<AppRetDetailBean?>() {}.type
                mvpView.applyReturnDetailSuccess(generateEntity(result.toString(), type))
            }
        })
    }

    /**
     * This is the acceptance-side twin of applyReturnDetail, keyed by dcReturnCheckId, with the
     * same lack of a failure callback.
     */
    fun acceptanceReturnDetail(
            url : String,
            dcReturnCheckId: String
    ) {
        val map = HashMap<String, String>()
        map["dcReturnCheckId"] = dcReturnCheckId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type: Type = object : TypeToken<AccReturnDetailBean?>() {}.type
                mvpView.acceptanceReturnDetailSuccess(generateEntity(result.toString(), type))
            }
        })
    }

    /**
     * Pages through the product lines of one return, selected by dcReturnId. Page defaults to 1
     * and pageSize to 20, so a caller loading more lines must pass the next page number itself.
     */
    fun appRetDetailList(
            url : String,
            page: Int = 1,
            pageSize: Int = 20,
            dcReturnId: String,
            isShowDialog: Boolean = true
    ){
        val map = HashMap<String, String>()
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()
        map["dcReturnId"] = dcReturnId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type: Type = object : TypeToken<PageBean<AppRetProBean>?>() {}.type
                mvpView.appRetDetailListSuccess(generateEntity(result.toString(), type))
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.appRetDetailListFail()
            }
        })
    }

    /**
     * This is the acceptance-side twin of appRetDetailList, keyed by dcReturnCheckId instead of
     * dcReturnId.
     */
    fun accRetDetailList(
            url : String,
            page: Int = 1,
            pageSize: Int = 20,
            dcReturnCheckId: String,
            isShowDialog: Boolean = true
    ){
        val map = HashMap<String, String>()
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()
        map["dcReturnCheckId"] = dcReturnCheckId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type: Type = object : TypeToken<PageBean<AccRetProBean>?>() {}.type
                mvpView.accRetDetailListSuccess(generateEntity(result.toString(), type))
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.accRetDetailListFail()
            }
        })

    }

}
