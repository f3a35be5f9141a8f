/*
 * Posts a unique code to the given URL and hands the result to the view as an OCBean or null. An
 * array reply is parsed with Gson from its first element; an object reply is reported as null.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class OnlyCodePresenter : BasePresenter<OnlyCodeView>() {

    fun queryOnlyCode(url: String, onlyCode: String, isShowDialog: Boolean = true) {
        var param = HashMap<String, String>()
        param["uniqueCode"] = onlyCode
        PUBLIC_NETWORK_MANAGER.post(this, url, param, object :
            NetworkCallbackImpl(isShowDialog, activity) {
            override fun successArray(result: JSONArray) {
                super.successArray(result)
                // An empty array sends nothing to the view, and any elements after the first are
                // ignored.
                if (result.length() > 0) {
                    val obj = result.getJSONObject(0)
                    mvpView.queryOnlyCodeSuccess(generateEntity(obj.toString(), object :
                        TypeToken<OCBean>() {}.type))
                }
            }

            // An object reply carries no OCBean, so the view receives null.
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                mvpView.queryOnlyCodeSuccess(null)
            }
        })
    }

}
