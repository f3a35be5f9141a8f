/*
 * Network callback that lets the base class handle a successful reply first, then converts the
 * whole JSON text into a PageBean of CouponManagerBean for the success action.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

class NewGiftPresenterGetCouponListCallback internal constructor(
        private val presenter: NewGiftPresenter,
        private val successCallback: (t: PageBean<CouponManagerBean>) -> Unit,
        private val isShowDialog: Boolean,
        showDialog: Boolean, activity: Activity)
    : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)

        // The anonymous TypeToken subclass keeps the generic argument at runtime, which a plain
        // class literal would lose.
        val responseType: Type =
                object : TypeToken<PageBean<CouponManagerBean>>() {}.type

        // The whole reply object is serialized back to text and handed to generateEntity with the
        // page type.
        successCallback.invoke(generateEntity(result.toString(), responseType))
    }
}
