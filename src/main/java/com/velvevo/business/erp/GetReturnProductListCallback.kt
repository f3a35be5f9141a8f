/*
 * Maps a paged return-product response onto PageBean<ProductBean> and gives it to onSuccess; array
 * replies and the argument-free success keep the base behaviour.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GetReturnProductListCallback(private val presenter: BeAllPresenter, private val onSuccess: (PageBean<ProductBean>) -> Unit, showProgress: Boolean, activity: Activity) : NetworkCallbackImpl(showProgress, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The anonymous subclass captures PageBean<ProductBean> at runtime.
        val type = object : TypeToken<PageBean<ProductBean>>(){}.type
        onSuccess.invoke(generateEntity(result.toString(), type))
    }
}
