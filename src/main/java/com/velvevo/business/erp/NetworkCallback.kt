package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Typed reply callback of NewGiftPresenter and MinAppPresenter: the reply's data is mapped by Gson to
 * the type argument T that the anonymous subclass names (read back from its generic superclass).
 * Success reaches onSuccess(tag, t) with the reply's message as tag, which by default hands a non-null
 * entity (or null for Void?) to onSuccess(entity); an error reply reaches onFailure(status, msg), which
 * by default calls onError(msg, status), whose default shows the error like NetworkCallbackImpl.
 */
abstract class NetworkCallback<T>(
    private val isShowDialog: Boolean,
    showDialog: Boolean,
    activity: Activity?
) : NetworkCallbackImpl(showDialog, activity) {

    constructor(showDialog: Boolean, activity: Activity?) : this(showDialog, showDialog, activity)

    private var tag: String? = null
    private var data: Any? = null

    private val type: Type
        get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    open fun onSuccess(tag: String?, t: T?) {
        @Suppress("UNCHECKED_CAST")
        if (t != null || type == Void::class.java) onSuccess(t as T)
    }

    open fun onSuccess(entity: T) {
    }

    open fun onFailure(tag: String?, t: String?) {
        onError(t ?: "", tag?.toIntOrNull())
    }

    open fun onError(msg: String, state: Int?) {
        super.successError(null, msg, state ?: -1)
    }

    override fun parseResponse(
        response: String?,
        responseHeaders: Map<String, List<String>>,
        any: Any?,
        url: String,
        params: Any?,
        callback: com.velvevo.pub.NetworkCallback?,
        code: Int
    ) {
        try {
            val json = JSONObject(response ?: "")
            tag = json.optString("msg", json.optString("message", ""))
            data = json.opt("data")
        } catch (e: Exception) {
        }
        super.parseResponse(response, responseHeaders, any, url, params, callback, code)
    }

    private fun parse(json: String): T? {
        val type = type
        if (type == String::class.java) {
            @Suppress("UNCHECKED_CAST")
            return json as T
        }
        if (type == Void::class.java) return null
        return generateEntity<T>(json, type)
    }

    override fun success() {
        super.success()
        val value = data
        // Void? replies carry no data; a plain string/number data is handed over as text
        val t = if (value == null || value == JSONObject.NULL || value is JSONObject) null else parse(value.toString())
        onSuccess(tag, t)
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        onSuccess(tag, parse(result.toString()))
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        onSuccess(tag, parse(result.toString()))
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        dismiss()
        onFailure(status.toString(), errorMsg)
    }
}
