/*
 * Builds parameter maps and calls the shared network manager for three entry-shelving endpoints: a
 * paged list of entry sheets, a paged list of one sheet's details, and a form upload recording a
 * shelving action. Each request passes a NetworkCallbackImpl built from the presenter's activity
 * and loadingView, so the dialog and loading behaviour come from there. Object responses are
 * parsed into PageBean<AcceptStorageBean> and handed to the caller's callback. Array responses
 * skip the callback and only refresh the optional recycler view.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.pre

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

class AcceptStoragePresenter:PdaPresenter2(){
    /**
     * 首页入库单列表信息
     * @param searchCondition String
     * @param condition String
     * @param pageIndex Int
     * @param pageSize Int
     * @param successCallback Function1<PageBean<AcceptStorageBean>, Unit>
     */
    fun entrySheetList(isShowDialog:Boolean=false,searchCondition: String = "", condition: String = "",
                            pageIndex: Int,pageSize:Int=10,recyclerView: VelveVoRecyclerView? = null, successCallback: (PageBean<AcceptStorageBean>) -> Unit){
        val map = HashMap<String,Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // Both values must be non-empty or no filter is sent, and the caller's searchCondition
        // becomes the parameter name itself; for example, searchCondition "code" with condition
        // "A1" sends code=A1.
        if (searchCondition.isNotEmpty()&&condition.isNotEmpty()){
            map[searchCondition] =condition
        }
        PUBLIC_NETWORK_MANAGER.get(this, "https://api.erp.example/api/stockoperate/entryshelf/entrysheet/list", map,object : NetworkCallbackImpl(isShowDialog,activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // The anonymous TypeToken subclass keeps the generic type, so Gson can build
                // PageBean<AcceptStorageBean> rather than a raw PageBean.
                successCallback(generateEntity(result.toString(),object : TypeToken<PageBean<AcceptStorageBean>>(){}.type))
            }
            // When the body is a JSON array, successCallback is never invoked, so callers waiting
            // on it get nothing for that response.
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 入库单明细区分待上架，部分上架，已上架
     * @param entrySheetId String
     * @param searchCondition String
     * @param searchValue String
     * @param pageIndex Int
     * @param pageSize Int
     * @param recyclerView VelveVoRecyclerView?
     * @param successCallback Function1<PageBean<AcceptStorageBean>, Unit>
     */
    fun putawayDetailsList(isShowDialog: Boolean = false, entrySheetId: String = "", searchCondition: String = "", searchValue: String = "",
                           pageIndex: Int, pageSize:Int=10, recyclerView: VelveVoRecyclerView? = null, successCallback: (PageBean<AcceptStorageBean>) -> Unit){
        val map = HashMap<String,Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        // Sent on every call, even when the default empty id is used.
        map["entrySheetId"] = entrySheetId
        // Unlike entrySheetList, the filter goes under fixed keys, searchCondition and
        // searchValue, and only when both are non-empty.
        if (searchCondition.isNotEmpty()&&searchValue.isNotEmpty()){
            map["searchCondition"] = searchCondition
            map["searchValue"] = searchValue
        }

        PUBLIC_NETWORK_MANAGER.get(this, "https://api.erp.example/api/stockoperate/entryshelf/entrysheet/detail/list", map,object : NetworkCallbackImpl(isShowDialog,activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                successCallback(generateEntity(result.toString(),object : TypeToken<PageBean<AcceptStorageBean>>(){}.type))
            }
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                recyclerView?.notifyDataSetChanged()
            }
        })
    }
    /**
     * 上传上架商品
     * @param dcEntrySheetDetailId String
     * @param shelfCellCode String
     * @param shelfQty String
     * @param successCallback Function1<Boolean, Unit>
     */
    fun putawayShelf(isShowDialog:Boolean=true,dcEntrySheetDetailId: String, shelfCellCode: String, shelfQty: String, successCallback: (Boolean) -> Unit){
        // Values are Strings because they are sent as a form body, so the caller must pass the
        // quantity already formatted as text.
        val map = HashMap<String,String>()
        map["dcEntrySheetDetailId"] = dcEntrySheetDetailId
        map["shelfCellCode"] = shelfCellCode
        map["shelfQty"] = shelfQty

        // Uses PUT with a form-encoded body instead of the GET used by the list calls, and shows
        // the dialog by default.
        PUBLIC_NETWORK_MANAGER.request(NetworkRequestMethod.NETWORK_REQUEST_PUT, NetworkRequestBodyType.NETWORK_REQUEST_BODY_FORM,this, "https://api.erp.example/api/stockoperate/entryshelf/entrysheetdetail/upshelf", map, callback = object : NetworkCallbackImpl(isShowDialog,activity, loadingView = loadingView) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // optBoolean yields false when shelfFinish is missing or not a boolean, so the
                // callback receives false rather than an error in that case.
                successCallback(result.optBoolean("shelfFinish"))
            }
        })
    }
}
