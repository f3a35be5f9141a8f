/*
 * Reads the id and name fields straight from the JSON object reply and passes them to success as
 * two strings, in that order. No bean is built. Under org.json rules, a missing field yields an
 * empty string rather than an error.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class SubCustomerProductCallback(private val presenter: BeAllPresenter, private val success: (String, String) -> Unit,
                                 private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
    : NetworkCallbackImpl(showLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = object : TypeToken<SubCustomerBean>() {}.type
        val id = result.optString("id")
        val supplierName = result.optString("name")
        success(id, supplierName)
    }
}
