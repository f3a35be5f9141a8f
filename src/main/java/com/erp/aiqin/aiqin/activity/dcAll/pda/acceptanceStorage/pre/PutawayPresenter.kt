/*
 * Wraps three shelving endpoints for a handheld warehouse screen: two paged GET lists (entry
 * sheets and their detail lines) and a form-encoded PUT that shelves a quantity of one detail line
 * into a shelf cell. Each method builds a parameter map and hands it to PUBLIC_NETWORK_MANAGER
 * with this presenter as owner. Its NetworkCallbackImpl is bound to the presenter's activity and
 * loadingView. Object responses are passed to the caller's callback, either converted through
 * generateEntity into PageBean<AcceptStorageBean> or reduced to a boolean.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.pre

import android.util.Log

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkRequestBodyType
import com.velvevo.pub.NetworkRequestMethod
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean.AcceptStorageBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONObject

import java.lang.reflect.Type

class PutawayPresenter : PdaPresenter2() {
    fun entrySheetList(
        isShowDialog: Boolean = false,
        searchCondition: String = "", // name of the filter field, used as the request key
        condition :String = "",
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (pageBean: PageBean<AcceptStorageBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // The filter is sent only when both strings are non-empty, so with
        // searchCondition="skuName" and condition="A1" the request carries skuName=A1, while a
        // blank value sends only the paging keys.
        if (searchCondition.isNotEmpty() && condition.isNotEmpty())
            map[searchCondition] = condition
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://pda.example/api/stockoperate/entryshelf/entrysheet/list",
            map,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // The anonymous TypeToken subclass keeps the generic argument
                    // AcceptStorageBean at runtime, which a plain class reference would erase.
                    val type: Type =
                        object : TypeToken<PageBean<AcceptStorageBean>>() {}.type
                    successCallback.invoke(result.toString().generateEntity(type))
                }

                // An array body never reaches successCallback; it only triggers a refresh of the
                // optional recycler view, which does nothing when none was given.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    recyclerView?.notifyDataSetChanged()
                }
            }
        )
    }

    fun putawayDetailsList(
        isShowDialog: Boolean = false,
        entrySheetId: String = "",
        searchCondition: String = "",
        searchValue: String = "",
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (pageBean: PageBean<AcceptStorageBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // entrySheetId is sent on every call, including the empty default, so callers must supply
        // it to scope the detail lines to one sheet.
        map["entrySheetId"] = entrySheetId
        // Unlike entrySheetList, the filter uses the fixed keys searchCondition and searchValue,
        // and both are dropped unless both are non-empty.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue

        }
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://pda.example/api/stockoperate/entryshelf/entrysheet/detail/list",
            map,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type: Type =
                        object : TypeToken<PageBean<AcceptStorageBean>>() {}.type
                    successCallback.invoke(result.toString().generateEntity(type))
                }

                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    recyclerView?.notifyDataSetChanged()
                }
            }
        )
    }

    fun putawayShelf(
        isShowDialog: Boolean = true,
        dcEntrySheetDetailId: String,
        shelfCellCode: String,
        shelfQty: String,
        uniqueCode: String? ="",
        successCallback: (shelfFinish: Boolean) -> Unit
    ) {
        // All values are strings here, so shelfQty goes to the server exactly as typed, with no
        // numeric check in this method.
        val map = HashMap<String, String>()
        map["dcEntrySheetDetailId"] = dcEntrySheetDetailId
        map["shelfCellCode"] = shelfCellCode
        map["shelfQty"] = shelfQty
        // uniqueCode is left out when null or empty.
        if (!uniqueCode.isNullOrEmpty())
            map["uniqueCode"] = uniqueCode
        Log.d("putawayShelf","================params:"+map.toString())
        PUBLIC_NETWORK_MANAGER.request(
            NetworkRequestMethod.NETWORK_REQUEST_PUT,
            NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,
            this,
            "https://pda.example/api/stockoperate/entryshelf/entrysheetdetail/upshelf",
            map,
            callback = object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // optBoolean yields false when shelfFinish is absent or not a boolean, so the
                    // caller then treats the line as not yet fully shelved.
                    successCallback.invoke(result.optBoolean("shelfFinish"))
                }
            }
        )
    }

}
