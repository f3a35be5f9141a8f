package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Parses the response object into a page of SelectProductBean1 for success.
 */
class SelectProductListCallback(private val presenter: NewGiftPresenter,
                                private val success: (PageBean<SelectProductBean1>) -> Unit,
                                private val isShowDialog: Boolean,
                                showDialog: Boolean,
                                activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The TypeToken keeps PageBean's generic argument so items parse as SelectProductBean1.
        val type = object : TypeToken<PageBean<SelectProductBean1>>() { }.type
        success(result.toString().generateEntity<PageBean<SelectProductBean1>>(type))
    }
}
