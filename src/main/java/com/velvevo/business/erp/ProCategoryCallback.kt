package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList

import org.json.JSONArray

class ProCategoryCallback(private val presenter: BeAllPresenter, private val success: (Any) -> Unit,
                          private val isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
        : NetworkCallbackImpl(showLoading, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type = ProCategoryListTypeToken().type
        // A top-level array response is parsed with generateList into ProCategoryBean items and
        // delivered as Any.
        success(result.toString().generateList(type))
    }

}
