/*
 * Wraps a group of HTTP endpoints for stock-take sheets and product lookup, and hands parsed
 * results back through caller-supplied lambdas. Each method builds a HashMap of request parameters
 * and passes it, with this presenter, to PUBLIC_NETWORK_MANAGER, along with an anonymous
 * NetworkCallbackImpl built from isShowDialog and the inherited activity. Each override calls the
 * super method first and then invokes the caller's lambda. Array responses go through generateList
 * and object responses through generateEntity, both driven by a Gson TypeToken. The presenter
 * holds no state of its own between calls, so the methods can be called in any order.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Has no fields, so every request depends only on its arguments and on the activity that
 * BasePresenter supplies.
 */
class InventoryPresenter : BasePresenter<InventoryView>() {

    //查询可盘点列表
    fun queryTable(
        isShowDialog: Boolean = false,
        successCallback: (list: List<InventoryTableBean>) -> Unit
    ) {
        // Passes null instead of a parameter map, so the request carries no body parameters.
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/sostocktake/sheet"
            , null
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                // Only array responses reach the caller; any other outcome is left to
                // NetworkCallbackImpl's default handling and never calls successCallback.
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    // The anonymous TypeToken subclass keeps the generic List<InventoryTableBean>
                    // argument at runtime, which Gson needs in order to build typed elements
                    // instead of plain maps.
                    val type = object : TypeToken<List<InventoryTableBean>>() {}.type
                    val list = generateList<InventoryTableBean>(result.toString(), type)
                    successCallback(list)
                }
            })
    }

    //查询盘点列表
    fun queryChildList(
        isShowDialog: Boolean = false,
        sheetId: String,
        successCallback: (list: List<InventoryChildTableBean>) -> Unit
    ) {
        val map = HashMap<String, Any>()
        // The sheetId chosen from the queryTable results selects which sub-sheets are listed.
        map["sheetId"] = sheetId
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/sostocktake/sheetsub/list"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<InventoryChildTableBean>>() {}.type
                    val list = generateList<InventoryChildTableBean>(result.toString(), type)
                    successCallback(list)
                }
            })
    }

    //校验密码
    fun checkPwd(
        isShowDialog: Boolean = true,
        sheetSubId: String,
        password: String,
        successCallback: (
            stockTakeCellCodeVisible: Int, stockTakeStockQtyVisible: Int,
            stockTakeManufacturerVisible: Int, stockTakeSalePriceVisible: Int
        ) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["sheetSubId"] = sheetSubId
        // Both the sub-sheet id and the password go in the form body of the POST.
        map["password"] = password
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/sostocktake/sheetsub/valid"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // Each missing or non-integer key falls back to 2. For example,
                    // {"stockTakeCellCodeVisible":1} gives (1, 2, 2, 2). The values are passed by
                    // position, so reordering these lines would swap the flags the view receives.
                    successCallback(
                        result.optInt("stockTakeCellCodeVisible", 2),
                        result.optInt("stockTakeStockQtyVisible", 2),
                        result.optInt("stockTakeManufacturerVisible", 2),
                        result.optInt("stockTakeSalePriceVisible", 2)
                    )
                }
            })
    }

    //查询条码
    fun queryProduct(
        isShowDialog: Boolean = true,
        sheetSubId: String,
        code: String,
        successCallback: (list: List<InventoryProductBean>) -> Unit,
        failure: () -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["sheetSubId"] = sheetSubId
        map["code"] = code
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/sostocktake/sheetproduct"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<InventoryProductBean>>() {}.type
                    val list = generateList<InventoryProductBean>(result.toString(), type)
                    successCallback(list)
                }

                // Only successError triggers failure; other error paths stay with the base
                // callback, so the caller may get neither lambda.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    //保存数量
    fun saveInventory(
        isShowDialog: Boolean = true,
        sheetSubId: String,
        sheetQty: String,
        sheetDetailId: String,
        successCallback: (inputQty: String) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["sheetSubId"] = sheetSubId
        map["sheetQty"] = sheetQty
        map["sheetDetailId"] = sheetDetailId
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/sostocktake/sheetproduct/save"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                // A success with no payload reports an empty string. This lets the caller tell it
                // apart from the "0" that successAny gives for a missing quantity.
                override fun success() {
                    super.success()
                    successCallback.invoke("")
                }

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    // If inputQty is absent or JSON null, the result is "0"; otherwise it is the
                    // value as a string. For example, {"inputQty":null} gives "0" and
                    // {"inputQty":5} gives "5".
                    successCallback.invoke(if (!result.isNull("inputQty")) result.optString("inputQty") else "0")
                }
            })
    }

    //设置数量录入方式
    fun setQtyInputType(
        isShowDialog: Boolean = true,
        subSheetId: String,
        qtyInputType: String,
        successCallback: () -> Unit,
        failure: () -> Unit
    ) {
        val map = HashMap<String, Any>()
        // The server key here is spelled subSheetId, unlike the sheetSubId key used by the other
        // sheet calls, so keep it exactly as written.
        map["subSheetId"] = subSheetId
        map["qtyInputType"] = qtyInputType
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/sostocktake/subsheetinputtype/update"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                // Both success forms invoke successCallback, so the caller is notified whether or
                // not the response carries an object.
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    successCallback.invoke()
                }

                override fun success() {
                    super.success()
                    successCallback.invoke()
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    //查询商品条码
    fun queryProductCode(
        isShowDialog: Boolean = true,
        inputType: String,
        code: String,
        successCallback: (bean: InventoryProductBean) -> Unit,
        failure: () -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["inputType"] = inputType
        // The caller's code is sent under the inputValue key, paired with inputType, which tells
        // the server how to read it.
        map["inputValue"] = code
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/product/print/detail"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<InventoryProductBean>() {}.type
                    // The cast assumes that generateEntity returns an InventoryProductBean for
                    // this type token.
                    val bean = generateEntity(result.toString(), type) as InventoryProductBean
                    successCallback.invoke(bean)
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    //查询储位码
    fun queryProductCell(
        isShowDialog: Boolean = true,
        code: String,
        successCallback: (list: MutableList<InventoryProductBean>) -> Unit,
        failure: () -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["searchValue"] = code
        // This is the one lookup sent with GET, and the search text goes under searchValue.
        PUBLIC_NETWORK_MANAGER.get(this,
            "https://erp.example/api/stock/cellproduct/list"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successArray(result: JSONArray) {
                    super.successArray(result)
                    val type = object : TypeToken<List<InventoryProductBean>>() {}.type
                    val list = generateList<InventoryProductBean>(result.toString(), type)
                    // The whole matching list is passed on, so an empty array still counts as
                    // success.
                    successCallback(list)
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    //提交储位
    fun saveProductCell(
        isShowDialog: Boolean = true,
        productId: String,
        cellCode: String,
        successCallback: () -> Unit,
        failure: () -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["productId"] = productId
        // cellItems always holds exactly one InventoryCellBean, built from cellCode and the
        // constant 3.
        val list = ArrayList<InventoryCellBean>()
        list.add(InventoryCellBean(cellCode, 3))
        map["cellItems"] = list
        // postJson is used here because the body contains a nested list under cellItems.
        PUBLIC_NETWORK_MANAGER.postJson(this,
            "https://erp.example/api/stock/cellproduct/update"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                // Only the payload-free success override calls successCallback; a response that
                // carries an object or array does not reach it.
                override fun success() {
                    super.success()
                    successCallback()
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }

    //查询商品上一个/下一个
    fun queryProductPreNext(
        isShowDialog: Boolean = true,
        url: String,
        productId: String,
        successCallback: (bean: InventoryProductBean) -> Unit,
        failure: (errorMsg: String) -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["productId"] = productId
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api$url"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<InventoryProductBean>() {}.type
                    val bean = generateEntity(result.toString(), type) as InventoryProductBean
                    successCallback.invoke(bean)
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    // Skips super.successError and only dismisses the dialog, so the base error
                    // handling does not run. The message is handed to the caller to show instead.
                    dismiss()
                    failure.invoke(errorMsg)
                }
            })
    }

    //查询商品打印列名
    fun queryProductPriceName(
        successCallback: (bean: InventoryProductBean) -> Unit
    ) {
        // Always runs without a dialog and has no failure lambda, so a failed request never
        // reaches the caller.
        PUBLIC_NETWORK_MANAGER.post(
            this,
            "https://erp.example/api/product/print/column", null, object : NetworkCallbackImpl(false, activity) {
                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    val type = object : TypeToken<InventoryProductBean>() {}.type
                    // The column names come back inside an InventoryProductBean, reusing the
                    // product bean as their container.
                    val bean = generateEntity(result.toString(), type) as InventoryProductBean
                    successCallback.invoke(bean)
                }
            })
    }

    //保存商品
    fun saveProduct(
        isShowDialog: Boolean = true,
        inputValue: String,
        inputType: String,
        successCallback: () -> Unit,
        failure: () -> Unit
    ) {
        val map = HashMap<String, Any>()
        map["inputValue"] = inputValue
        map["inputType"] = inputType
        // Uses the same inputValue/inputType pair as queryProductCode, so a value that was looked
        // up can be saved with the same arguments.
        PUBLIC_NETWORK_MANAGER.post(this,
            "https://erp.example/api/product/print/add"
            , map
            , object : NetworkCallbackImpl(isShowDialog, activity) {
                // As in saveProductCell, only the payload-free success calls successCallback.
                override fun success() {
                    super.success()
                    successCallback()
                }

                // Runs the base error handling first and then calls failure, so the caller can
                // reset its own state after a rejected save.
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    super.successError(result, errorMsg, status)
                    failure()
                }
            })
    }
}
