/*
 * Parses a reply object holding "category" and "brand" arrays into CategoryBean and BrandBean
 * lists. These are passed to the view's proCategoryBrandSucess together with the category fields
 * given at construction. Server errors and transport failures both end in the same argument-less
 * proCategoryFail call.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class ProCategoryBrandCallback(private val presenter: ProductPresenter,
                               private val categoryCode: String, private val icon: String, private val categoryName: String,
                               private val defaultNumber: String,
                               private val isShowDialog: Boolean,
                               showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val typeCategory: Type = object : TypeToken<List<CategoryBean>>() {}.type
        val typeBand: Type = object : TypeToken<List<BrandBean>>() {}.type
        // optJSONArray returns null when the key is missing or is not an array, so the safe calls
        // leave categories or brands null instead of throwing.
        val categories = result.optJSONArray("category")?.toString()?.generateList<CategoryBean>(typeCategory)
        val brands = result.optJSONArray("brand")?.toString()?.generateList<BrandBean>(typeBand)
        presenter.mvpView.proCategoryBrandSucess(categoryCode, icon, categoryName, defaultNumber, categories, brands)
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        presenter.mvpView.proCategoryFail()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.proCategoryFail()
    }

}
