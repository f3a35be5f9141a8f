package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Parses the response object into a page of NewGiftBean for success.
 */
class NewGiftListCallback(private val presenter: NewGiftPresenter,
                          private val success: (PageBean<NewGiftBean>) -> Unit,
                          private val isShowDialog: Boolean,
                          showDialog: Boolean,
                          activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // Without the TypeToken, page items would not be typed as NewGiftBean.
        val type = object : TypeToken<PageBean<NewGiftBean>>() { }.type
        success(result.toString().generateEntity<PageBean<NewGiftBean>>(type))
    }
}
