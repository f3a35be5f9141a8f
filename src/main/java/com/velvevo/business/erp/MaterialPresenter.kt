/*
 * Fetches material lists, tag lists, paged material results and the products linked to a material
 * from backend endpoints. Every method builds a string map of form parameters, or passes null, and
 * posts it through PUBLIC_NETWORK_MANAGER with this presenter as owner. Each reply arrives in a
 * NetworkCallbackImpl tied to the presenter's activity. Each override calls its super handler
 * first, then turns the JSON back into a string and lets Gson, guided by a TypeToken, build the
 * bean type handed to the caller's success lambda. Only the two paged material loaders report
 * failures back to the caller.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter2
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class MaterialPresenter : BasePresenter2() {
    /**
     * Sends productId as the only parameter and expects a JSON array. Only successArray is
     * overridden, so any other reply shape or an error never calls success from here.
     */
    fun getMaterialList(
        productId: String,
        isShowDialog: Boolean = true,
        success: (List<SellmaterialBean>) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["productId"] = productId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/product/productSellmaterials",
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    // The anonymous TypeToken subclass keeps the generic List element type
                    // available at runtime, which a plain class literal would lose through
                    // erasure.
                    val type = object : TypeToken<List<SellmaterialBean>>() {}.type
                    success(generateList(result.toString(), type))
                }
            }
        )
    }

    /**
     * Sends no parameters at all. The caller's dialog flag is passed straight to the callback.
     */
    fun getMaterialTagList(isShowDialog: Boolean = true, success: (List<MaterialTagBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/miniapp/sellmateria/taglist",
            null,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<MaterialTagBean>>() {}.type
                    success(generateList(result.toString(), type))
                }
            }
        )
    }

    /**
     * Unlike getMaterialTagList, this always sends tagId, even when it keeps its empty default. It
     * passes false, so no loading dialog is requested.
     */
    fun getMaterialTagList1(tagId: String = "", success: (List<MaterialTagBean>) -> Unit) {
        val map = HashMap<String, String>()
        map["tagId"] = tagId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/o2o/material/tag/list",
            map,
            object : NetworkCallbackImpl(false, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<MaterialTagBean>>() {}.type
                    success(generateList(result.toString(), type))
                }
            }
        )
    }

    /**
     * Requests one page of 20 materials. failure runs both on a transport failure (fail) and on a
     * reply the callback classifies as an error (successError), so the caller gets one signal for
     * either case.
     */
    fun loadMaterialList1(
        pageIndex: Int,
        tagId: String,
        searchValue: String = "",
        deptId: String = "",
        isShowDialog: Boolean = true,
        failure: () -> Unit,
        success: (PageBean<SellmaterialBean>) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = "20"
        map["tagId"] = tagId
        map["deptId"] = deptId
        // searchValue is left out rather than sent empty, while tagId and deptId are sent even
        // when empty. For example, pageIndex 2 with no search sends pageIndex=2, pageSize=20,
        // tagId and deptId.
        if(searchValue.isNotEmpty()) map["searchValue"] = searchValue
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/o2o/material/list",
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                // The page arrives as a JSON object rather than an array, so successAny is
                // overridden here and generateEntity builds a PageBean.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<SellmaterialBean>>() {}.type
                    success(generateEntity(result.toString(), type))
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    failure()
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            }
        )
    }

    /**
     * Takes no parameters and never requests a dialog. The array reply is parsed by generateEntity
     * using a List type token, which yields List<MaterialTableBean>.
     */
    fun loadHistory( success: (List<MaterialTableBean>) -> Unit) {
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/o2o/material/commend/list",
            null,
            object : NetworkCallbackImpl(false, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<MaterialTableBean>>() {}.type
                    success(generateEntity(result.toString(), type))
                }
            }
        )
    }


    /**
     * Has the same paging and failure contract as loadMaterialList1 but uses a different endpoint.
     * It is keyed by sellmaterialTagId, sends no deptId, and leaves out searchCondition when that
     * is empty.
     */
    fun loadMaterialList(
        pageIndex: Int,
        sellmaterialTagId: String,
        searchCondition: String = "",
        isShowDialog: Boolean = true,
        failure: () -> Unit,
        success: (PageBean<SellmaterialBean>) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = "20"
        map["sellmaterialTagId"] = sellmaterialTagId
        if(searchCondition.isNotEmpty()) map["searchCondition"] = searchCondition
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/miniapp/sellmateria/sellmaterials",
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<SellmaterialBean>>() {}.type
                    success(generateEntity(result.toString(), type))
                }

                override fun fail(t: Throwable?) {
                    super.fail(t)
                    failure()
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            }
        )
    }

    /**
     * Sends only pageIndex and sellmaterialId, with no pageSize. It has no failure lambda, so the
     * caller is not notified when the request fails.
     */
    fun loadMaterialProList(
        sellmaterialId: String,
        pageIndex: Int,
        isShowDialog: Boolean = true,
        success: (PageBean<ProductBean>) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["sellmaterialId"] = sellmaterialId
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://android.shop.example/api/home/sellmaterialProducts/",
            map,
            object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<PageBean<ProductBean>>() {}.type
                    success(generateEntity(result.toString(), type))
                }
            }
        )
    }
}
