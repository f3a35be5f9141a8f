package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class ProCategoryAllCallback(private val presenter: PosCashPresenter,
                             private val successCallback: (List<PosCategoryBean?>) -> Unit,
                             isShowDialog: Boolean, activity: Activity?)
    : NetworkCallbackImpl(isShowDialog, activity) {

    /**
     * This reply body is a bare JSON array, so successArray is overridden instead of successAny.
     */
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = object : TypeToken<List<PosCategoryBean>>() {

        }.type
        // The whole array is converted and passed on unfiltered.
        val list = generateList<PosCategoryBean>(result.toString(), type)
        successCallback.invoke(list)
    }
}
