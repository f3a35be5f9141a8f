/*
 * Parses a successful response into a PageBean<NewGiftBean> through GiftListType and passes it to
 * the caller after the base class's successAny.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

class GetGiftListCallback(
    private val presenter: ChildPresenter,
    private val success: (PageBean<NewGiftBean>) -> Unit,
    private val isShowDialog : Boolean,
           isShowLoading: Boolean,
    activity: Activity
      ) : NetworkCallbackImpl(isShowLoading, activity) {


    @Throws(JSONException::class)
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // GiftListType declares the same generic type as ChildReprotListType, so both lists parse
        // to identical shapes.
        val type: Type = GiftListType().type
        success(generateEntity(result.toString(),type))

    }

}
