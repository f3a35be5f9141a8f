/*
 * Turns a successful response into a page of coupon records: after the base class's own success
 * handling, the JSON object is rendered back to text, parsed with the page type token and passed
 * to the caller's success function.
 */
package com.velvevo.business.erp

import android.app.Activity

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean

import org.json.JSONObject

class CouponDetailCallback (private val presenter: PosCollectionPresenter,
                            private val success:(PageBean<CouponPosBean>) ->Unit,
                            private val isShowDialog:Boolean,
                            isShowDialog1: Boolean,
                            activity: Activity?
        ) : NetworkCallbackImpl(isShowDialog1, activity) {
    override fun successAny(result: JSONObject) {
        // The base handling runs before the page is built and handed on.
        super.successAny(result)
        // the whole response is parsed as the page
        val type=CouponPosPageTypeToken().type
        success(result.toString().generateEntity(type))
    }
}
