/*
 * Network callback that takes brand lists in two response shapes: an object holding a "brand"
 * array, or a bare array. Both are parsed into a List<BrandBean> and passed to successCallback.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import org.json.JSONArray
import org.json.JSONObject

/**
 * @description 网络请求返回
 *
 */
class GetProCategoryBrandCallback(
        private val presenter: ProductPresenter,
        private val successCallback: (List<BrandBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean,
        activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type = GetProCategoryBrandAnyTypeToken().type
        // optJSONArray returns null when "brand" is missing or is not an array, so the safe-call
        // chain falls to an empty mutable list. For example, {"total":0} gives an empty list
        // rather than an exception.
        successCallback(result.optJSONArray("brand")?.toString()?.generateList(type)
                ?: mutableListOf())
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = GetProCategoryBrandArrayTypeToken().type
        // Here the elvis fallback applies only if generateList itself yields null.
        successCallback(result.toString().generateList(type)
                ?: mutableListOf())
    }
}
