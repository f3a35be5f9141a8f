/*
 * Unpacks a product search response with three parts: a paged product list under products, and
 * category and brand arrays. All three are handed together to the success lambda. Transport
 * failures and error statuses both run the failure lambda first and then the base handling.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean
import android.app.Activity

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList

import org.json.JSONObject

class ProSearchCallback(private val presenter: ProductPresenter,
                        private val success: (PageBean<ProductBean>, List<CategoryBean>, List<BrandBean>) -> Unit,
                        private val failure: () -> Unit,
                        private val isShowDialog: Boolean, recycler: VelveVoRecyclerView?,
                        isShowFailToast: Boolean, activity: Activity, velveVoRecyclerView: VelveVoRecyclerView?)
    : NetworkCallbackImpl(isShowFailToast, activity, velveVoRecyclerView) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // getJSONObject and getJSONArray throw JSONException when a key is missing, so products,
        // brands and categories must all be present before success runs.
        val products = result.getJSONObject("products")
        val productType = ProSearchProductType().type
        val brands = result.getJSONArray("brands")
        val brandType = ProSearchBrandType().type
        val categories = result.getJSONArray("categories")
        val categoryType = ProSearchCategoryType().type
        // Categories are passed before brands, matching the parameter order of the success lambda.
        success(generateEntity(products.toString(), productType),
                generateList(categories.toString(), categoryType),
                generateList(brands.toString(), brandType))
    }

    override fun fail(t: Throwable?) {
        // In both error paths the failure lambda runs before the base class handling.
        failure()
        super.fail(t)
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        failure()
        super.successError(result, errorMsg, status);
    }
}
