/*
 * Turns an order-category JSON array into SubCategoryBean items for onSuccessCallback after
 * NetworkCallbackImpl processes the array; object replies are not handled here.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class GetSodcOrderCategoryCallback(private val presenter: BeAllPresenter, private val onSuccessCallback: (List<SubCategoryBean>) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // Requests an ArrayList as the target collection type for Gson.
        val type = object : TypeToken<ArrayList<SubCategoryBean>>() {}.type
        onSuccessCallback.invoke(generateList(result.toString(), type))
    }
}
