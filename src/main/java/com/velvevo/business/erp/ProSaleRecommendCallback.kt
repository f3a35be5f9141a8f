/*
 * Splits a special-offer response into two results: the special object, parsed as a page of
 * products, and the datas array inside recommend, parsed as a product list. Both go to the success
 * lambda together, after the base success handling.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean

import org.json.JSONObject

/**
 * 特价专区
 */
class ProSaleRecommendCallback(
        private val presenter: ProductPresenter, private val success: (PageBean<ProductBean>?, ArrayList<ProductBean>) -> Unit,
        private val isShowDialog: Boolean, isShowFailToast: Boolean, activity: Activity)
    : NetworkCallbackImpl(isShowFailToast, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // getJSONObject throws JSONException if special is missing, so the emptiness check below
        // guards only the parse, not this lookup.
        val special = result.getJSONObject("special")
        // Stays null unless the special text is non-empty, which is why the lambda takes a
        // nullable page.
        var lowerPrice: PageBean<ProductBean>? = null
        if (special.toString().isNotEmpty()) {
            lowerPrice = generateEntity(special.toString(), ProSaleRecommendType().type)
        }
        // Starts empty, so the lambda gets an empty list rather than null when datas adds nothing.
        val thisMonthBook = ArrayList<ProductBean>()
        val recommend = result.getJSONObject("recommend")
        // Both recommend and its datas array must exist, or the lookups throw before success is
        // reached.
        val datas = recommend.getJSONArray("datas")
        if (datas.toString().isNotEmpty()) {
            thisMonthBook.addAll(generateList(datas.toString(), ProSaleRecommendListType().type))
        }
        success(lowerPrice, thisMonthBook)
    }
}
