/*
 * Gson type token for a single product bean, made by subclassing.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns a recommended-products response into a list of product beans, whether the server replies
 * with a JSON object or a JSON array, and passes that list to the success lambda. Each override
 * runs the base class handling first and then parses.
 */
class ProRecommendsDetailCallback(
        private val presenter: ProductPresenter, private val success: (List<ProductBean>) -> Unit,
        isShowDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(isShowDialog, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The object's JSON text goes through the same product-list type token as the array case
        // below.
        success(generateList(result.toString(), object : TypeToken<List<ProductBean>>() {}.type))
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        success(generateList(result.toString(), object : TypeToken<List<ProductBean>>() {}.type))
    }
}
