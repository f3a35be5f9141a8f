/*
 * Reads the "datas" array from a reply object, parses it into ProPropertyBean items and passes
 * them to the view's proPropertySuccess.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.showToast
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class ProPropertyCallback(private val presenter: ProductPresenter,
                          private val isShowDialog: Boolean,
                          showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type:Type = object : TypeToken<List<ProPropertyBean>>() {

        }.type
        val jsonElements = result.optJSONArray("datas")
        // If "datas" is missing or is not an array, only a toast is shown, and the view gets no
        // callback.
        if (jsonElements == null) {
            showToast("没有查询到数据")
        } else {
            presenter.mvpView.proPropertySuccess(jsonElements.toString().generateList(type))
        }
    }


}
