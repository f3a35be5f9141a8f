/*
 * Wraps the server calls behind a PDA stock-take counting screen, with no state of its own beyond
 * the activity and loadingView inherited from PdaPresenter2. Each method builds a parameter map,
 * sends it through PUBLIC_NETWORK_MANAGER with this presenter as owner, and passes the parsed
 * result to a caller-supplied lambda. Results come back through NetworkCallbackImpl overrides.
 * successAny receives a JSONObject, successArray a JSONArray, success carries no payload, and
 * successError gets the message and status. Lists and pages are turned into beans with Gson
 * TypeTokens via generateList and generateEntity. The isShowDialog flag of each call is handed to
 * the callback together with loadingView.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre

import android.util.Log
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryBatchBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryChildTableBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryProductBean
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean.InventoryTableBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class InventoryPresenter : PdaPresenter2() {

    /**
     * 保存盘点单
     */
    fun saveInventory(
        isShowDialog: Boolean = true,
        sheetSubId: String,
        stockCellCode: String,
        productId: String,
        batchCode: String,
        inputQty: String,
        successCallback: () -> Unit,
    ) {
        // inputQty is sent as the String it arrives as. Nothing here parses it or checks its
        // range, so callers must validate it before calling.
        val params = HashMap<String, Any>()
        params["stockTakeSheetSubId"] = sheetSubId
        params["stockCellCode"] = stockCellCode
        params["productId"] = productId
        params["batchCode"] = batchCode
        params["inputQty"] = inputQty
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://erp.example/api/stocktake/input/stocktakesheetsub/detail/input",
            params,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                // successCallback is tied only to success(), which carries no data. The caller
                // learns that the save finished but receives nothing back from it.
                override fun success() {
                    super.success()
                    successCallback()
                }
            })
    }

    /**
     * 查询已经录入的商品数量
     */
    fun loadRegistedProductNumber(
        isShowDialog: Boolean = true,
        stockTakeSheetSubId: String,
        stockCellCode: String,
        productId: String,
        batchCode: String,
        successCallback: (String) -> Unit,
    ) {
        val params = HashMap<String, Any>()
        params["stockTakeSheetSubId"] = stockTakeSheetSubId
        // An empty stockCellCode is left out of the query rather than sent blank. productId and
        // batchCode are always sent, even when empty.
        if (stockCellCode.isNotEmpty()) {
            params["stockCellCode"] = stockCellCode
        }
        params["productId"] = productId
        params["batchCode"] = batchCode
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/inputqty",
            params,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // If inputQty is missing or JSON null, successCallback is never invoked, so
                    // callers cannot rely on it to reset a displayed value. optString hands over a
                    // numeric value in its text form, so 5 arrives as "5".
                    if (!result.isNull("inputQty")) {
                        successCallback(result.optString("inputQty"))
                    }
                }
            })
    }

    /**
     * 查询系统数量
     */
    fun loadStoreQty(
        isShowDialog: Boolean = true,
        stockTakeSheetSubId: String,
        stockCellCode: String,
        productId: String,
        batchCode: String = "",
        successCallback: (String) -> Unit,
    ) {
        val params = HashMap<String, Any>()
        params["stockTakeSheetSubId"] = stockTakeSheetSubId
        // Same rule as loadRegistedProductNumber: the cell code is dropped when empty. batchCode
        // defaults to "" and is still added to the map.
        if (stockCellCode.isNotEmpty()) {
            params["stockCellCode"] = stockCellCode
        }
        params["productId"] = productId
        params["batchCode"] = batchCode
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/stocktake/showstockqty",
            params,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // The callback fires only when stockTakeShowStockQty is present and not null.
                    // The quantity is passed on as a string.
                    if (!result.isNull("stockTakeShowStockQty")) {
                        successCallback(result.optString("stockTakeShowStockQty"))
                    }
                }
            })
    }

    /**
     * 获取商品批次列表
     */
    fun loadBatchCodeList(
        isShowDialog: Boolean = true,
        productId: String,
        stockCellCode: String,
        successCallback: (MutableList<InventoryBatchBean>) -> Unit,
        failure: () -> Unit = {},
    ) {
        // failure defaults to a no-op, so callers that omit it get no signal on a server error.
        val params = HashMap<String, Any>()
        params["productId"] = productId
        if (stockCellCode.isNotEmpty()) {
            params["stockCellCode"] = stockCellCode
        }
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/batchcode/list",
            params,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson can
                    // build InventoryBatchBean objects rather than untyped maps.
                    val type = object : TypeToken<List<InventoryBatchBean>>() {}.type
                    val list = generateList<InventoryBatchBean>(result.toString(), type)
                    // toMutableList gives the caller a list it can add to or remove from.
                    successCallback(list.toMutableList())
                }

                // failure is reached only through successError; no other failure path is routed to
                // it here.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })

    }

    /**
     * 分页列表（商品信息）
     */
    fun getInventoryList(
        isShowDialog: Boolean = false,
        stockTakeSheetSubId: String = "",
        searchCondition: String = "",
        searchValue: String = "",
        pageIndex: Int,
        pageSize: Int = 10,
        recyclerView: VelveVoRecyclerView? = null,
        successCallback: (PageBean<InventoryProductBean>) -> Unit,
    ) {
        // All three paging fields are always sent. stockTakeSheetSubId defaults to "" and is still
        // included in that case.
        val paramsMap = HashMap<String, Any>()
        paramsMap["pageIndex"] = pageIndex
        paramsMap["pageSize"] = pageSize
        paramsMap["stockTakeSheetSubId"] = stockTakeSheetSubId
        // searchCondition is used as the query key itself. For example, "productCode" with "A1"
        // adds productCode=A1. The pair is skipped unless both are non-empty. A condition equal to
        // one of the three fixed keys would replace that entry.
        if (searchCondition.isNotEmpty() && searchValue.isNotEmpty()) {
            paramsMap[searchCondition] = searchValue
        }
        // Logs the full parameter map on every call.
        Log.d("getInventoryList", "=========params:$paramsMap")
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/inputed/list",
            paramsMap,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {

                // An array body only refreshes recyclerView, which does nothing when it is null.
                // successCallback is not called on this path.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    recyclerView?.notifyDataSetChanged()
                }

                // An object body is parsed as a PageBean of InventoryProductBean and is the only
                // path that reaches successCallback.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type =
                        object : TypeToken<PageBean<InventoryProductBean>>() {}.type
                    val pageBean =
                        generateEntity<PageBean<InventoryProductBean>>(result.toString(), type)

                    successCallback(pageBean)
                }
            })
    }

    /**
     * 扫码/根据商品编码搜索商品信息
     */
    fun searchProduct(
        isShowDialog: Boolean = true,
        condition: String,
        pageIndex: Int,
        pageSize: Int = 10,
        successCallback: (PageBean<InventoryProductBean>) -> Unit,
        failure: () -> Unit,
    ) {
        // condition carries the scanned or typed code. Paging works as in getInventoryList.
        val params = HashMap<String, Any>()
        params["condition"] = condition
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/stocktakesheetsub/detail/productinfos/search",
            params,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                // An array body is also run through generateEntity as a PageBean, the same as the
                // object body below. Either shape therefore reaches successCallback.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type =
                        object : TypeToken<PageBean<InventoryProductBean>>() {}.type
                    val pageBean =
                        generateEntity<PageBean<InventoryProductBean>>(result.toString(), type)

                    successCallback(pageBean)
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type =
                        object : TypeToken<PageBean<InventoryProductBean>>() {}.type
                    val pageBean =
                        generateEntity<PageBean<InventoryProductBean>>(result.toString(), type)

                    successCallback(pageBean)
                }

                // Server-reported errors go to failure, so the caller can clear or refocus its
                // input.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    /**
     * 根据货区编码和盘点详情id 获取当前条码商品的信息
     * failure 请求出错时回调
     */
    fun getProductForShellId(
        isShowDialog: Boolean = true,
        stockCellCode: String,
        stockTakeSheetSubId: String,
        successCallback: (String, String) -> Unit,
        failure: () -> Unit,
    ) {
        // Both keys are always sent, even when empty.
        val mParams = HashMap<String, Any>()
        mParams["stockCellCode"] = stockCellCode
        mParams["stockTakeSheetSubId"] = stockTakeSheetSubId
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/productcode/bycellcode",
            mParams,
            object :
                NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // The callback runs only when productCode is present and not null. Otherwise
                    // neither successCallback nor failure is called.
                    if (!result.isNull("productCode")) {
                        val productCode = result.optString("productCode")
                        // optInt yields 0 when stockCellType is absent. The value is then passed
                        // as a string, so 2 becomes "2".
                        val stockCellType=result.optInt("stockCellType")
                        successCallback.invoke(productCode,""+stockCellType)
                    }
                }

                // failure fires on errors reported through successError, not when productCode is
                // simply missing.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure.invoke()
                }
            })
    }


    /**
     * 校验密码
     */
    fun checkPwd(
        isShowDialog: Boolean = true,
        sheetSubId: String,
        password: String,
        successCallback: () -> Unit,
    ) {
        // The sub-sheet id is sent under the key dcStockTakeSheetSubId, unlike the
        // stockTakeSheetSubId used by the other calls.
        val mParams = HashMap<String, Any>()
        mParams["dcStockTakeSheetSubId"] = sheetSubId
        mParams["password"] = password
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/checkpassword",
            mParams,
            object :
                NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                // An object body and an empty success body both count as a passed check. There is
                // no successError override, so a rejected password never invokes successCallback.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback.invoke()
                }

                override fun success() {
                    super.success()
                    successCallback.invoke()
                }
            })
    }

    /**
     * type 是否显示系统库存数量
     * 1：显示，其他不显示
     */
    fun checkIsShowStore(isShowDialog: Boolean = false, successCallback: (Boolean) -> Unit) {
        // The request takes no parameters, so null is passed in place of a map.
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/stocktake/showstockqtytype",
            null,
            object : NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // A missing or null stockTakeShowStockQtyType is treated as 0. Only exactly 1
                    // yields true: 1 gives true, while 0 or 2 give false.
                    val display = if (!result.isNull("stockTakeShowStockQtyType")) {
                        result.optInt("stockTakeShowStockQtyType")
                    } else {
                        0
                    }
                    successCallback.invoke(display == 1)
                }

                // A success with no payload is read as "do not show" and reports false.
                override fun success() {
                    super.success()
                    successCallback.invoke(false)
                }
            })
    }

    /**
     * 查询表头信息
     */
    fun queryTable(
        isShowDialog: Boolean = false,
        successCallback: (MutableList<InventoryTableBean>) -> Unit,
    ) {
        // No parameters are sent. The result is the list of stock-take sheet headers available for
        // PDA input.
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/stocktakesheet/list/forpdainput",
            null,
            object :
                NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<InventoryTableBean>>() {}.type
                    // An empty array yields an empty list, which is still passed to
                    // successCallback.
                    val list = generateList<InventoryTableBean>(result.toString(), type)
                    successCallback(list.toMutableList())
                }
            })
    }

    /**
     * 查询子表信息
     */
    fun queryChildList(
        isShowDialog: Boolean = false,
        sheetId: String,
        successCallback: (MutableList<InventoryChildTableBean>) -> Unit,
    ) {
        val mParams = HashMap<String, Any>()
        // The child rows are fetched for one header sheet, keyed by dcStockTakeSheetId.
        mParams["dcStockTakeSheetId"] = sheetId
        PUBLIC_NETWORK_MANAGER.get(
            this,
            "https://erp.example/api/stocktake/input/stocktakesheetsub/list/forpdainput",
            mParams,
            object :
                NetworkCallbackImpl(isShowDialog, activity, loadingView = loadingView) {
                // Errors are not overridden here, so on failure successCallback is never called
                // and the caller keeps its previous list.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<InventoryChildTableBean>>() {}.type
                    val list = generateList<InventoryChildTableBean>(result.toString(), type)
                    successCallback(list.toMutableList())
                }
            })
    }


}
