/*
 * Handles the network reply for a pre-order send request. On failure it tells the presenter's view
 * through preOrdSendFail. On success it parses the whole JSON reply into a PageBean of
 * PreOrdSendBean and hands that to preOrdSendSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PreOrdSendCallback(val presenter: PreOrderPresenter, val isShowDialog: Boolean, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun fail(t: Throwable?) {
        super.fail(t)
        presenter.mvpView.preOrdSendFail()
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The anonymous TypeToken subclass keeps the full generic type PageBean<PreOrdSendBean> at
        // runtime, which erasure would otherwise drop before generateEntity parses.
        val type = object : TypeToken<PageBean<PreOrdSendBean>>() {

        }.type
        presenter.mvpView.preOrdSendSuccess(generateEntity(result.toString(), type))
    }
}
