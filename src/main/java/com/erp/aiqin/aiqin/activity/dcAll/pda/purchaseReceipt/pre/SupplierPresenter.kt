/*
 * Fetches paged picker lists, and one unpaged batch-property list, from the ERP API and passes
 * parsed beans to caller callbacks. Each method builds a query map of paging and optional search
 * fields. It then issues a GET through PUBLIC_NETWORK_MANAGER, passing this presenter and a
 * NetworkCallbackImpl built from the inherited activity and loadingView. The paged methods parse
 * only object responses into a PageBean, while an array response just refreshes the optional
 * recycler view. approvalSelectList does the reverse. Results arrive later through the callback,
 * not as return values.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.pre

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.ApprovalSelectBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.ManufactureBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.OwnerBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.SupplierBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * activity and loadingView are not declared here; they are read from the PdaPresenter2 base each
 * time a request's callback object is created.
 */
class SupplierPresenter : PdaPresenter2() {

    /**
     * 供应商
     */
     fun supplierList(isShowDialog:Boolean=false,searchCondition: String, searchValue: String, pageIndex: Int, pageSize: Int = 10,
                          recyclerView: VelveVoRecyclerView? = null, successCallback: (PageBean<SupplierBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // Search filters are sent only as a pair: a condition with an empty value, or the reverse,
        // sends paging fields alone, so the server returns an unfiltered page.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api/selectlist/supplier",
                map, object : NetworkCallbackImpl(isShowDialog, activity,loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the full generic type
                // PageBean<SupplierBean>, which a plain class literal would lose to erasure.
                val type = object : TypeToken<PageBean<SupplierBean>>() {}.type
                successCallback(result.toString().generateEntity(type))
            }

            // An array response never reaches successCallback; the caller only sees its recycler
            // view, if given, asked to redraw.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })

    }

    /**
     * 生产商
     */
    fun manufacturerList(isShowDialog:Boolean=false,searchCondition: String, searchValue: String, pageIndex: Int, pageSize: Int = 10,
                     recyclerView: VelveVoRecyclerView? = null, successCallback: (PageBean<ManufactureBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // Same pairing rule as supplierList: both search fields must be non-empty before either is
        // added.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api/selectlist/manufature",
                map, object : NetworkCallbackImpl(isShowDialog,activity,loadingView = loadingView) {
            // Identical flow to supplierList, except the result is parsed as
            // PageBean<ManufactureBean>.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<PageBean<ManufactureBean>>() {}.type
                successCallback(result.toString().generateEntity(type))
            }

            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })
    }

    /**
     *物流公司 入库业主 仓库
     */
    fun ownerList(url:String,searchCondition: String, searchValue: String,useStatus:String, pageIndex: Int, pageSize: Int = 10,
                         recyclerView: VelveVoRecyclerView? = null,isShowDialog:Boolean=false, successCallback: (PageBean<OwnerBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // useStatus is always sent, even when empty, unlike the search fields.
        map["useStatus"] = useStatus
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }
        // url is concatenated directly onto the base path with no separator, so it must begin with
        // a slash; "x" would yield ".../apix".
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api" + url,
                map, object : NetworkCallbackImpl(isShowDialog, activity,loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                val type = object : TypeToken<PageBean<OwnerBean>>() {}.type
                successCallback(result.toString().generateEntity(type))
            }

            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })
    }

    /**
     *  销售属性
     */
    fun saleAttributeList(url:String,searchCondition: String, searchValue: String,useStatus:String, pageIndex: Int, pageSize: Int = Int.MAX_VALUE,
                  recyclerView: VelveVoRecyclerView? = null,isShowDialog:Boolean=false, successCallback: (PageBean<SupplierBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        // The default pageSize of Int.MAX_VALUE asks for every row in a single page.
        map["pageSize"] = pageSize
        map["useStatus"] = useStatus
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api" + url,
                map, object : NetworkCallbackImpl(isShowDialog, activity,loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // Results are parsed as PageBean<SupplierBean>, the same bean type supplierList
                // uses.
                val type = object : TypeToken<PageBean<SupplierBean>>() {}.type
                successCallback(result.toString().generateEntity(type))
            }

            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })
    }

    fun approvalSelectList(productId:String, successCallback: (List<ApprovalSelectBean>) -> Unit) {
        val map = HashMap<String, Any>()
        map["productId"] = productId
        // The network callback here is always built with true as its first argument, the slot the
        // other methods fill from isShowDialog; there is no paging or search.
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api/purchase/receivemanage/productbatchproperty/list",
                map, object : NetworkCallbackImpl(true, activity,loadingView = loadingView) {
            // Unlike the paged methods, an object response goes only to the base handler and never
            // invokes successCallback.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
            }
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                // Only an array response is delivered, parsed with generateList into
                // List<ApprovalSelectBean>; an empty array produces an empty list passed to the
                // callback.
                val type = object : TypeToken<List<ApprovalSelectBean>>() {}.type
                successCallback(result.toString().generateList(type))
            }
        })
    }
}
