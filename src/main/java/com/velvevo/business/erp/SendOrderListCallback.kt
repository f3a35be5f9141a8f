/*
 * Turns a successful JSON response into a PageBean of SubOrderListBean and hands it to onSuccess;
 * the loading flag and activity go to NetworkCallbackImpl.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean

import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class SendOrderListCallback(private val presenter: BeAllPresenter,
                            private val onSuccess: (PageBean<SubOrderListBean>) -> Unit,
                            private val isShowDialog: Boolean, isShowLoading: Boolean,
                            activity: Activity
                             ) : NetworkCallbackImpl(isShowLoading, activity) {

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The anonymous TypeToken subclass keeps the nested generic type at runtime, which erasure
        // would otherwise drop.
        val pageType = object : TypeToken<PageBean<SubOrderListBean>>() {}
        // The whole result object is turned back into text and given to generateEntity with that
        // type.
        val data = generateEntity<PageBean<SubOrderListBean>>(result.toString(), pageType.type)
        onSuccess.invoke(data)
    }
}
