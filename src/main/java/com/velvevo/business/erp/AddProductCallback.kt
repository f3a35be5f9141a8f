/*
 * Turns a scan-to-add product response into PosProduct lists for onSuccess, and calls onFailure
 * when the base class delivers successError. A response whose result field is missing or not
 * "success" produces no callback at all. Status 3 yields a single product from soProductInfo with
 * needAdd true. Any other status parses the dataList array with needAdd false.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * @param presenter [PosCashPresenter]
 * @param onSuccess  扫码加货商品信息回调成功
 * @param onFailure  扫码加货商品信息回调失败
 * @param showLoading 显示加载中
 * @param activity 上下文
 */
class AddProductCallback(
    private val presenter: PosCashPresenter,
    private val onSuccess: (dataList: MutableList<PosProduct>, needAdd: Boolean) -> Unit,
    private val onFailure: () -> Unit,
    showLoading: Boolean = true,
    activity: Activity
) : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        Log.d("PosCashPresenter", "=====result:$result") // 控制台打印
        // The isNull check runs first, so a missing key and a JSON null both return quietly with
        // neither callback fired.
        if (result.isNull("result") || result.optString("result") != "success")
            return
        if (!result.isNull("status") && result.optInt("status") == 3) {
            val dataList = mutableListOf<PosProduct>()
            val type = object : TypeToken<PosProduct>() {}.type
            dataList.add(
                generateEntity(
                    result.optJSONObject("soProductInfo").toString(),
                    type
                )
            )
            onSuccess(dataList, true)
        } else {
            // If dataList is missing or null, neither callback is called.
            if (!result.isNull("dataList")) {
                val dataList = result.getJSONArray("dataList")
                val newObjectArray = JSONArray()
                // get(i) is cast to JSONObject, so a non-object element throws a
                // ClassCastException, and nothing in this method catches it.
                for (i in 0..dataList.length() - 1) {
                    val jsonObject = dataList.get(i) as JSONObject
                    // Each element gets an isCurrent key copied from current, false when absent,
                    // before the rebuilt array goes to Gson.
                    jsonObject.put("isCurrent", jsonObject.optBoolean("current"))
                    newObjectArray.put(jsonObject)
                }
                val type = object : TypeToken<List<PosProduct>>() {}.type
                onSuccess(
                    generateList(
                        newObjectArray.toString(),
                        type
                    ), false
                )
            }
        }
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        onFailure()
    }
}
