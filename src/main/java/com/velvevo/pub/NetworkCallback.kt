/*
 * Declares the callback one request goes through: hooks before and after it, a parse step given
 * the raw reply, headers, URL, params and status code, and the result methods that parse step
 * chooses between.
 */
package com.velvevo.pub

import org.json.JSONArray
import org.json.JSONObject

/**
 * 网络请求回调，NetworkManager在主线程调用：
 * before()，然后 fail(t)+after() 或 parseResponse(...)+after()；被取消的请求只调用after()
 */
interface NetworkCallback {
    /**
     * 解析响应内容，由实现类按约定调用success、successAny、successArray或successError
     */
    fun parseResponse(response: String?, responseHeaders: Map<String, List<String>>, any: Any?, url: String, params: Any?, callback: NetworkCallback?, code: Int)

    fun before()

    fun after()

    fun success()

    fun successAny(result: JSONObject)

    fun successArray(result: JSONArray)

    fun successError(result: JSONObject?, errorMsg: String, status: Int)

    /**
     * t defaults to null, so a failure may arrive without a cause.
     */
    fun fail(t: Throwable? = null)

    fun dismiss()
}
