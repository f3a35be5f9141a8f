/*
 * Sends form-style POST requests through PUBLIC_NETWORK_MANAGER to load store flow lists and order
 * details, then hands typed results to the attached CustomerView. Each method builds a string map
 * of parameters and passes an anonymous NetworkCallbackImpl bound to the presenter's activity.
 * Object responses go through generateEntity into a PageBean of the matching bean type. Array
 * responses go through generateList into a list. Every callback runs its super handler first and
 * then calls the matching success or fail method on mvpView, and failures pass no data to the
 * view.
 */
package com.velvevo.business.erp

import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 门店流水管理
 */
class CustomerPresenter : BasePresenter<CustomerView>() {

    // 流水大分类列表
    fun customerList(url: String, page: Int = 1, pageSize: Int = 20, start: String, end: String,
                     isShowDialog: Boolean = true) {
        val map: MutableMap<String, String> = HashMap()
        // Paging values travel as strings, and the defaults ask for the first page of 20 rows.
        map["pageIndex"] = page.toString()
        map["pageSize"] = pageSize.toString()
        // The two plain dates are widened to a whole-day range, so start D and end E become "D
        // 00:00:00" and "E 23:59:59", which includes both end days.
        map["begDate"] = "$start 00:00:00"
        map["endDate"] = "$end 23:59:59"
        // isShowDialog and the BasePresenter activity are passed to the callback, so callers such
        // as a pull-to-refresh can turn the dialog off.
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity = activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the full generic type
                // PageBean<CustomerFlowBean>, which Gson-style parsing needs because erasure would
                // drop the element type.
                val dataType = object : TypeToken<PageBean<CustomerFlowBean>>() {}.type
                // The JSONObject is serialized back to text so that generateEntity can parse it
                // into the typed page.
                mvpView.customerListSuccess(result.toString().generateEntity(dataType))
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.customerListFail()
            }
        })
    }

    // 流水小分类列表-销售
    fun saleList(url: String, date: String) {
        val map: MutableMap<String, String> = HashMap()
        // Only the start-of-day timestamp of the chosen date is sent, unlike the begDate/endDate
        // pair in customerList.
        map["queryDate"] = "$date 00:00:00"
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity = activity) {
            // This endpoint's result is handled as a JSON array, so successArray is overridden
            // instead of successAny.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val dataType = object : TypeToken<List<SaleBean>>() {}.type
                // generateList turns the array text into SaleBean items for the view.
                mvpView.saleListSuccess(result.toString().generateList(dataType))
            }
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.saleListFail()
            }
        })
    }

    // 流水小分类列表-退货
    fun returnList(url: String, date: String) {
        val map: MutableMap<String, String> = HashMap()
        // The query is the same single-day timestamp as saleList, so only the URL and result type
        // differ.
        map["queryDate"] = "$date 00:00:00"
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(true, activity = activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                val dataType = object : TypeToken<List<ReturnBean>>() {}.type
                mvpView.returnListSuccess(result.toString().generateList(dataType))
            }
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.returnListFail()
            }
        })
    }

    // 销售单流水详情
    fun saleDetail(url: String, page: Int = 1, pageSize: Int = 20, soOrderId: String, isShowDialog: Boolean = true) {
        val map: MutableMap<String, String> = HashMap()
        // The request body holds only the sale order id.
        map["soOrderId"] = soOrderId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity = activity) {
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.saleDetailFail()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Prints the whole raw response at debug level before parsing.
                Log.d("returnDetail", "======result:" + result.toString())
                val dataType = object : TypeToken<PageBean<SaleDetailBean>>() {}.type
                mvpView.saleDetailSuccess(result.toString().generateEntity(dataType))
            }

        })
    }
    // 退货单流水详情
    fun returnDetail(url: String, page: Int = 1, pageSize: Int = 20, soReturnId: String, isShowDialog: Boolean = true) {
        val map: MutableMap<String, String> = HashMap()
        // The return detail is keyed by soReturnId instead of soOrderId.
        map["soReturnId"] = soReturnId
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity = activity) {

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.returnDetailFail()
            }

            override fun successAny(result: JSONObject) {
                super.successAny(result)
                Log.d("returnDetail", "======result:" + result.toString())
                val dataType = object : TypeToken<PageBean<ReturnDetailBean>>() {}.type
                mvpView.returnDetailSuccess(result.toString().generateEntity(dataType))
            }

        })
    }
}
