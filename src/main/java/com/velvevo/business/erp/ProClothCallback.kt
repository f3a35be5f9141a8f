/*
 * Parses the whole reply object as a paged result of ProBrandBean and hands it to the view through
 * proBrandSuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class ProClothCallback(private val presenter: ProductPresenter,
                       private val isShowDialog: Boolean,
                       showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The token carries the nested PageBean<ProBrandBean> type so the parser can build the
        // generic page.
        val type: Type = object : TypeToken<PageBean<ProBrandBean>>() {}.type
        presenter.mvpView.proBrandSuccess(result.toString().generateEntity(type))
    }


}
